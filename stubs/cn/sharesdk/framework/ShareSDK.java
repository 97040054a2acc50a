/*
 * Stand-in for the ShareSDK framework, which can't be had here: the app only initialises it
 * before each share, and the share itself goes to Android's own chooser (see OnekeyShare).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
