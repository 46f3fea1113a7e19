/*
 * Lets the user choose an image through a system chooser and decodes the chosen content into a
 * bitmap. It stores the bitmap in AppConfig.processedBitmap before it starts Second_Activity,
 * which reads it from there. A cancelled pick is ignored, while a failed or empty decode shows a
 * toast and leaves the user on this screen.
 */
package com.lanvalor.animalphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

/**
 * Start screen: picks a photo from the gallery and opens the editor with it.
 */
public class Start_Activity extends Activity {
	/**
	 * Tags the chooser request so that onActivityResult accepts only this request's answer.
	 */
	private final int galleryRequestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
	}

	public void pickPhoto(View v) {
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.setType("image/*");
		startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), galleryRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == galleryRequestCode && resultCode == RESULT_OK && data != null) {
			try {
				Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
				if (photo != null) {
					AppConfig.processedBitmap = photo;
					startActivity(new Intent(this, Second_Activity.class));
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached both when getBitmap throws and when it returns null, because the success
			// path returns before this point.
			Toast.makeText(this, "Picture not loaded", Toast.LENGTH_SHORT).show();
		}
	}
}
