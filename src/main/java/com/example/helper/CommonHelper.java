package com.example.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.example.entity.Check4UpdateEntity;
import com.example.kongzhifu.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CommonHelper {

	/**
	 * Shows the release's version name and description when it differs from this app's version
	 * name; a reply that could not be parsed shows nothing.
	 */
	public static void showUpDate(Activity activity, Check4UpdateEntity entity) {
		String current;
		try {
			current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		String latest = entity.getVersionNameValue();
		if (latest != null && !latest.equals(current)) {
			new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.upgrade) + " " + latest)
					.setMessage(entity.getDescriptionValue()).setPositiveButton(R.string.confirm, null).show();
		}
	}

	/**
	 * Returns the text of an asset, read as UTF-8.
	 */
	public static String readText(Context context, String assetName) throws Exception {
		InputStream in = context.getAssets().open(assetName);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileHelper.copy(in, out);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
