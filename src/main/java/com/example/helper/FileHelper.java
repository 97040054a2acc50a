/*
 * File utilities: copying an asset into the application's image cache directory, a buffered stream
 * copy that CommonHelper.readText also uses, and deleting a file if it exists.
 */
package com.example.helper;

import android.content.Context;

import com.example.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

	/**
	 * Copies an asset into the application's image cache directory under the given name.
	 */
	public static void saveFileFromAssets(Context context, String assetName, String fileName) {
		String dir = ((MyApplication) context.getApplicationContext()).getImageCacheDir();
		try {
			InputStream in = context.getAssets().open(assetName);
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				copy(in, out);
			} finally {
				// Both streams are closed even when the copy fails. An IOException is only
				// printed, so callers are not told that the file may be missing or partial.
				in.close();
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Copies the rest of a stream into another. */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		// read returns -1 only at end of stream, and each pass writes just the len bytes read.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
