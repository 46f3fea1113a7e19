/*
 * Opens the editor with a 100x100 red photo whose top-right pixel is blue, then presses its
 * buttons, sliders and lists. The tests check the bitmap shown in R.id.imageeffect, the visibility
 * of panels, the toasts and the activities started. Filter runs wait on the main looper until the
 * progress dialog closes.
 */
package com.lanvalor.animalphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh editor and a fresh
	 * AppConfig.processedBitmap.
	 */
	private final Second_Activity editor = TestApp.openEditor();

	private View click(int id) {
		View view = editor.findViewById(id);
		view.performClick();
		return view;
	}

	private Bitmap shown() {
		return TestApp.shown(editor.findViewById(R.id.imageeffect));
	}

	private int visibility(int id) {
		return editor.findViewById(id).getVisibility();
	}

	@Test
	public void galleryReplacesPhotoAndEmptyResultKeepsIt() {
		Bitmap first = AppConfig.processedBitmap;
		TestApp.pick(editor, editor.findViewById(R.id.gallery), Activity.RESULT_OK, TestApp.photo());
		Bitmap second = AppConfig.processedBitmap;
		assertNotSame(first, second);
		assertSame(second, shown());
		// A RESULT_OK answer with no data has to leave both the photo and the view unchanged and
		// show the load-error toast.
		TestApp.pick(editor, editor.findViewById(R.id.gallery), Activity.RESULT_OK, null);
		assertSame(second, AppConfig.processedBitmap);
		assertSame(second, shown());
		assertEquals("Picture not loaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void colorPanelRotatesHue() {
		click(R.id.color);
		assertEquals(View.VISIBLE, visibility(R.id.llcolor));
		((SeekBar) editor.findViewById(R.id.sbcolor)).setProgress(100);
		// Pixel (0,0) comes from the red area, and the red and green checks allow a difference of
		// 1 for rounding.
		int red = shown().getPixel(0, 0);
		assertEquals(117, Color.red(red), 1);
		assertEquals(56, Color.green(red), 1);
		assertEquals(0, Color.blue(red));
		click(R.id.color);
		assertEquals(View.GONE, visibility(R.id.llcolor));
	}

	@Test
	public void opacityPanelSetsAlpha() {
		click(R.id.ivopacity);
		assertEquals(View.VISIBLE, visibility(R.id.llopacity));
		((SeekBar) editor.findViewById(R.id.seekBar1)).setProgress(30);
		// Progress 30 is expected to give alpha 0.3, so the slider is read as a percentage.
		assertEquals(0.3f, editor.findViewById(R.id.imageeffect).getAlpha(), 0.001f);
	}

	@Test
	public void flipMirrorsThenRestores() {
		click(R.id.flip);
		// Mirroring moves the blue top-right pixel to the top-left, and a second flip has to show
		// the original bitmap object again.
		assertEquals(Color.BLUE, shown().getPixel(0, 0));
		click(R.id.flip);
		assertSame(AppConfig.processedBitmap, shown());
	}

	@Test
	public void backButtonAndSystemBackOpenStartScreen() {
		click(R.id.btnback);
		assertTrue(editor.isFinishing());
		TestApp.next(editor, Start_Activity.class);
		Second_Activity other = TestApp.openEditor();
		other.onBackPressed();
		assertTrue(other.isFinishing());
		TestApp.next(other, Start_Activity.class);
	}

	/** Chooses Invert in the effects list, waits for FilterTask and closes the list. */
	private void invert() throws InterruptedException {
		HorizontalListView list = editor.findViewById(R.id.scrol_effect);
		click(R.id.iveffectallery);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Position 3 of the effects list is "Invert", and performItemClick passes it as both
		// position and id.
		assertEquals("Invert", list.getItemAtPosition(3));
		list.performItemClick(null, 3, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Polls up to 500 times at 10 ms, about five seconds, and drains the main looper each time
		// so the task's completion can dismiss the dialog.
		for (int i = 0; i < 500 && dialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
		click(R.id.iveffectallery);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void effectsListShowsChosenFilter() throws Exception {
		invert();
		// Inverting red (255, 0, 0) gives (0, 255, 255), which is Color.CYAN.
		assertEquals(Color.CYAN, shown().getPixel(0, 0));
	}

	@Test
	public void withoutPhotoFlipKeepsRunningAndFilterShowsError() throws Exception {
		// With no photo, flip has to keep the editor running and the filter task has to report its
		// error toast.
		AppConfig.processedBitmap = null; // as in an editor restored after its process was killed
		click(R.id.flip);
		invert();
		assertEquals("Image Does Not exist or Network Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doneShowsComposedPictureAndSaveStoresIt() {
		TestApp.addSticker(editor, R.drawable.animal_2);
		View layer = editor.findViewById(R.id.sticker_layout);
		int x = layer.getWidth() / 2;
		int y = layer.getHeight() / 2;
		click(R.id.framedone);
		Edit_Activity result = TestApp.next(editor, Edit_Activity.class);
		View picture = result.findViewById(R.id.result);
		assertSame(AppConfig.backgroundBitmap, TestApp.shown(picture));
		// The layer's middle shows the square's colour, and 64 px up and to the left, where a
		// selected 128 px sticker's remove icon would sit, the icon's colour must not appear,
		// because the composed picture is drawn unselected.
		assertEquals(0xFFFF7043, AppConfig.backgroundBitmap.getPixel(x, y));
		assertNotEquals(0xFFD32F2F, AppConfig.backgroundBitmap.getPixel(x - 64, y - 64));
		((ViewGroup) picture.getParent()).getChildAt(1).performClick();
		// A single insert statement in the shadow content resolver shows that one picture was
		// stored.
		assertEquals(1, shadowOf(result.getContentResolver()).getInsertStatements().size());
		assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
	}
}
