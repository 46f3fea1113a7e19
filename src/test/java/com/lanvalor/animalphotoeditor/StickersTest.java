/*
 * Drives StickerLayout inside the editor with synthetic touch events and reads single pixels from
 * fresh drawings of the layer. A test sticker is a 128 px picture holding a 120 px square of
 * colour SQUARE, and a selected sticker's remove icon shows REMOVE. Pickers run as real
 * activities, and their results are fed back to the editor.
 */
package com.lanvalor.animalphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {
	private static final int SQUARE = 0xFFFF7043;
	private static final int REMOVE = 0xFFD32F2F;
	private final Second_Activity editor = TestApp.openEditor();
	private final View layer = editor.findViewById(R.id.sticker_layout);
	/**
	 * The layer's centre, where addSticker places a new sticker's centre.
	 */
	private final float x = layer.getWidth() / 2f;
	private final float y = layer.getHeight() / 2f;

	private int pixel(float atX, float atY) {
		return TestApp.draw(layer).getPixel((int) atX, (int) atY);
	}

	private void touch(int action, float atX, float atY) {
		layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, atX, atY, 0));
	}

	private void tap(float atX, float atY) {
		touch(MotionEvent.ACTION_DOWN, atX, atY);
		touch(MotionEvent.ACTION_UP, atX, atY);
	}

	private void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	/** Opens the picker behind button, presses Back or taps its second picture, and hands back its result. */
	private void pick(int button, Class<? extends Activity> type, boolean tap) {
		editor.findViewById(button).performClick();
		Activity picker = TestApp.next(editor, type);
		if (tap) {
			GridView grid = picker.findViewById(R.id.grid);
			grid.performItemClick(grid.getChildAt(1), 1, 1);
		} else {
			picker.onBackPressed();
		}
		// Feeds the picker's result code and intent back as the answer to the editor's request,
		// including the answer after Back.
		shadowOf(editor).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void pickersAddTappedPictureAndBackAddsNothing() {
		pick(R.id.bsticker, StickerSelectorListActivity.class, false);
		// Back adds nothing, so the centre stays transparent.
		assertEquals(0, pixel(x, y));
		pick(R.id.bsticker, StickerSelectorListActivity.class, true);
		assertEquals(0xFFE91E63, pixel(x, y));
		pick(R.id.ivgir, AnimalSelectorListActivity.class, true);
		assertEquals(SQUARE, pixel(x, y));
		pick(R.id.ivframegallery1, FlowerSelectorListActivity.class, true);
		assertEquals(0xFFAB47BC, pixel(x, y));
		// Picking stickers has to leave the effects list hidden.
		assertEquals(View.GONE, editor.findViewById(R.id.scrol_effect).getVisibility());
	}

	/** The square fills 120 of its picture's 128 px; the handles sit on the picture's corners. */
	@Test
	public void handlesMoveZoomRotateAndRemove() {
		TestApp.addSticker(editor, R.drawable.animal_2);
		// Dragging from inside the sticker moves it 20 px right, so a point 55 px right of the new
		// centre lies inside the square's 60 px half-width.
		drag(x, y, x + 20, y);
		float centre = x + 20;
		assertEquals(SQUARE, pixel(centre + 55, y));
		// The zoom icon moves from 64√2 ≈ 90.5 px to 96√2 ≈ 135.8 px from the centre, a scale of
		// 1.5; the half-width becomes 90, so +85 is inside and 110 px above is still outside.
		drag(centre + 64, y + 64, centre + 96, y + 96); // x 1.5
		assertEquals(SQUARE, pixel(centre + 85, y));
		assertEquals(0, pixel(centre, y - 110));
		// The rotate icon moves from the top-right corner to straight above at the same distance,
		// a 45° turn, so a corner of the square, 90√2 ≈ 127 px out, now covers 110 px above the
		// centre.
		drag(centre + 96, y - 96, centre, y - 96 * (float) Math.sqrt(2)); // 45 degrees anticlockwise
		assertEquals(SQUARE, pixel(centre, y - 110));
		// After the turn, the remove icon sits 96√2 px straight left of the centre; tapping it
		// deletes the sticker.
		tap(centre - 96 * (float) Math.sqrt(2), y);
		assertEquals(0, pixel(centre, y));
	}

	@Test
	public void touchSelectsAnotherStickerAndEmptySpaceDeselects() {
		TestApp.addSticker(editor, R.drawable.animal_2);
		TestApp.addSticker(editor, R.drawable.animal_2);
		// Moves the top sticker 150 px right; it stays selected, so its remove icon is drawn at
		// its top-left corner, (x + 86, y - 64).
		drag(x, y, x + 150, y);
		assertEquals(REMOVE, pixel(x + 86, y - 64));
		// Tapping empty space deselects, so neither sticker shows an icon.
		tap(5, 5);
		assertEquals(0, pixel(x + 86, y - 64));
		assertEquals(0, pixel(x - 64, y - 64));
		// Only the first sticker is left under the centre, so tapping there selects it.
		tap(x, y);
		assertEquals(REMOVE, pixel(x - 64, y - 64));
		assertEquals(0, pixel(x + 86, y - 64));
	}
}
