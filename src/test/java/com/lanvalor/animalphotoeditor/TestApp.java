package com.lanvalor.animalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;

/** Drives the app as a user does. */
class TestApp {
	/** A photo picked in the gallery. Robolectric reads it as a blank 100x100 bitmap. */
	static Intent photo() {
		return new Intent().setData(Uri.parse("content://gallery/photo"));
	}

	/** Clicks view and answers what it starts for result. */
	static void pick(Activity activity, View view, int resultCode, Intent data) {
		view.performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The start screen, and the editor it opens; the photo is red but for a blue top-right pixel. */
	static Second_Activity openEditor() {
		Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
		pick(start, content(start), Activity.RESULT_OK, photo());
		Second_Activity editor = next(start, Second_Activity.class);
		AppConfig.processedBitmap.eraseColor(Color.RED);
		AppConfig.processedBitmap.setPixel(99, 0, Color.BLUE);
		return editor;
	}

	static Bitmap shown(View image) {
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
	}

	/** A picture picked in the animal picker. */
	static void addSticker(Second_Activity editor, int res) {
		pick(editor, editor.findViewById(R.id.ivgir), Activity.RESULT_OK, new Intent().putExtra("res", res));
	}

	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
