/*
 * Displays AppConfig.backgroundBitmap and, through save, inserts that bitmap into the device's
 * image store, then reports the outcome in a toast.
 */
package com.lanvalor.animalphotoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Result screen: shows AppConfig.backgroundBitmap and saves it to the device's pictures.
 */
public class Edit_Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		((ImageView) findViewById(R.id.result)).setImageBitmap(AppConfig.backgroundBitmap);
	}

	public void save(View v) {
		// insertImage returns the new entry's URI string, or null when nothing was stored, and
		// that null selects the failure message.
		String url = MediaStore.Images.Media.insertImage(getContentResolver(),
				AppConfig.backgroundBitmap, getString(R.string.app_name), null);
		Toast.makeText(this, url != null ? "Picture saved" : "Picture not saved", Toast.LENGTH_SHORT).show();
	}
}
