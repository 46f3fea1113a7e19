/*
 * Starts the app through its launcher intent, waits out the splash and checks that it leads to the
 * start screen. It also checks that the start screen ignores a cancelled pick and that a picked
 * photo reaches the editor.
 */
package com.lanvalor.animalphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/** Starts the app as Android does, waits out the splash and saves the screen to target/screen.png. */
	@Test
	public void splashOpensStartScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Timed from before the splash is built, so the check below means the splash took at least
		// two seconds to finish.
		long started = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Waits in real time, up to 500 steps of 10 ms, for the splash to finish.
		for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
			Thread.sleep(10);
		}
		assertTrue(System.currentTimeMillis() - started >= 2000);
		// Drains pending main-looper work before the next started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Start_Activity start = TestApp.next(splash, Start_Activity.class);
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			TestApp.draw(start.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void startScreenOpensEditorWithPickedPhotoAndIgnoresCancel() {
		Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
		// Clicks the start screen's root layout and answers with RESULT_CANCELED; the next started
		// activity must still be the chooser, not the editor.
		TestApp.pick(start, TestApp.content(start), Activity.RESULT_CANCELED, null);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(start).getNextStartedActivity().getAction());
		Second_Activity editor = TestApp.openEditor();
		assertSame(AppConfig.processedBitmap, TestApp.shown(editor.findViewById(R.id.imageeffect)));
	}
}
