package com.lanvalor.animalphotoeditor;

import android.graphics.Bitmap;

/**
 * State shared between the screens.
 */
public class AppConfig {
	/** The photo being edited. */
	public static Bitmap processedBitmap;
	/** The composed picture that the editor hands to Edit_Activity. */
	public static Bitmap backgroundBitmap;
	public static int filterChosen;
}
