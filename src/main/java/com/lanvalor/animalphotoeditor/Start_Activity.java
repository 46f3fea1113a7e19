package com.lanvalor.animalphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;

/**
 * Start screen: picks a photo from the gallery and opens the editor with it.
 */
public class Start_Activity extends Activity {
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
				AppConfig.processedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
				startActivity(new Intent(this, Second_Activity.class));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
