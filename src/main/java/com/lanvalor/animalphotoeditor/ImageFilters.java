package com.lanvalor.animalphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;
import java.util.function.IntUnaryOperator;

/**
 * The editor's filters. Each returns a new bitmap of the source's size; the source is left as it is
 * and every pixel keeps its alpha.
 */
public class ImageFilters {
	private static final Random random = new Random();

	private interface ChannelFilter {
		double apply(int channel, int value);
	}

	private static Bitmap eachPixel(Bitmap src, IntUnaryOperator filter) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = filter.applyAsInt(pixels[i]);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/** Applies filter(channel, value) to R (channel 1), G (2) and B (3), clamped to 0..255. */
	private static Bitmap eachChannel(Bitmap src, ChannelFilter filter) {
		return eachPixel(src, p -> Color.argb(Color.alpha(p), clamp(filter.apply(1, Color.red(p))),
				clamp(filter.apply(2, Color.green(p))), clamp(filter.apply(3, Color.blue(p)))));
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, value));
	}

	public static Bitmap invert(Bitmap src) {
		return eachChannel(src, (channel, value) -> 255 - value);
	}

	public static Bitmap brightness(Bitmap src, int amount) {
		return eachChannel(src, (channel, value) -> value + amount);
	}

	public static Bitmap contrast(Bitmap src, double amount) {
		double factor = Math.pow((100 + amount) / 100, 2);
		return eachChannel(src, (channel, value) -> ((value / 255.0 - 0.5) * factor + 0.5) * 255);
	}

	public static Bitmap boost(Bitmap src, int type, float percent) {
		return eachChannel(src, (channel, value) -> channel == type ? value * (1 + percent / 100) : value);
	}

	public static Bitmap colorFilter(Bitmap src, double red, double green, double blue) {
		double[] scale = {red / 255, green / 255, blue / 255};
		return eachChannel(src, (channel, value) -> value * scale[channel - 1]);
	}

	public static Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
		return eachChannel(src, (channel, value) -> Math.round((double) value / bitOffset) * bitOffset);
	}

	/** Grey level times the colour: black stays black, white becomes the colour. */
	public static Bitmap colorize(Bitmap src, int color) {
		return eachPixel(src, p -> {
			double grey = (0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p)) / 255;
			return Color.argb(Color.alpha(p), clamp(Color.red(color) * grey), clamp(Color.green(color) * grey),
					clamp(Color.blue(color) * grey));
		});
	}

	/** Noise: ORs one random value per pixel into its R, G and B. */
	public static Bitmap flea(Bitmap src) {
		return eachPixel(src, p -> p | random.nextInt(256) * 0x010101);
	}

	/** Turns each pixel's hue by degree degrees. */
	public static Bitmap tint(Bitmap src, int degree) {
		return eachPixel(src, p -> {
			float[] hsv = new float[3];
			Color.colorToHSV(p, hsv);
			hsv[0] = (hsv[0] + degree) % 360;
			return Color.HSVToColor(Color.alpha(p), hsv);
		});
	}
}
