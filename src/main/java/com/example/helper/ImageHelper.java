package com.example.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageHelper {
	private static final int MAX_SIDE = 800;

	/**
	 * Decodes the file scaled down so that neither side is much over MAX_SIDE; null when there is
	 * no such file.
	 */
	public static Bitmap compressImageFromFile(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
