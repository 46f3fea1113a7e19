/*
 * Runs each ImageFilters method on a 2x1 bitmap, compares the opaque pixel with hand-worked values
 * and checks that the half-transparent pixel keeps alpha 128.
 */
package com.lanvalor.animalphotoeditor;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.function.UnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
	/** The filtered colour of an opaque pixel; a half-transparent one beside it keeps its alpha. */
	private static int filter(UnaryOperator<Bitmap> filter, int red, int green, int blue) {
		Bitmap result = filter.apply(Bitmap.createBitmap(new int[] {Color.rgb(red, green, blue),
				Color.argb(128, red, green, blue)}, 2, 1, Bitmap.Config.ARGB_8888));
		assertEquals(128, Color.alpha(result.getPixel(1, 0)));
		return result.getPixel(0, 0);
	}

	@Test
	public void channelFilters() {
		assertEquals(Color.rgb(55, 155, 255), filter(ImageFilters::invert, 200, 100, 0));
		assertEquals(Color.rgb(255, 180, 80), filter(b -> ImageFilters.brightness(b, 80), 200, 100, 0));
		// The factor is (110 / 100)^2 = 1.21, so red 200 becomes ((0.784 - 0.5) * 1.21 + 0.5) *
		// 255 ≈ 215 and green 100 becomes ≈ 94.
		assertEquals(Color.rgb(215, 94, 0), filter(b -> ImageFilters.contrast(b, 10), 200, 100, 0));
		// Boosting channel 1, red, by 40% turns 150 into 210.
		assertEquals(Color.rgb(210, 100, 0), filter(b -> ImageFilters.boost(b, 1, 40), 150, 100, 0));
		assertEquals(Color.rgb(200, 0, 0), filter(b -> ImageFilters.colorFilter(b, 255, 0, 0), 200, 100, 0));
		// Each channel is rounded to a multiple of 32: 200 becomes 192, 100 becomes 96, and 250
		// becomes 256, clamped to 255.
		assertEquals(Color.rgb(192, 96, 255), filter(b -> ImageFilters.decreaseColorDepth(b, 32), 200, 100, 250));
	}

	@Test
	public void colourFilters() {
		assertEquals(Color.YELLOW, filter(b -> ImageFilters.colorize(b, Color.YELLOW), 255, 255, 255));
		assertEquals(Color.BLACK, filter(b -> ImageFilters.colorize(b, Color.CYAN), 0, 0, 0));
		// Red's hue of 0 turns to 100; at full saturation and value that gives green 255 and red
		// 255 * (1 - |100/60 - 1|) = 85.
		assertEquals(Color.rgb(85, 255, 0), filter(b -> ImageFilters.tint(b, 100), 255, 0, 0));
		int flea = filter(ImageFilters::flea, 128, 128, 128);
		assertEquals(Color.red(flea), Color.green(flea));
		assertEquals(Color.red(flea), Color.blue(flea));
		// flea ORs the same random byte into each channel, so the channels stay equal and can only
		// rise from 128.
		assertTrue(Color.red(flea) >= 128);
	}
}
