/*
 * Opens the URL from the "url" extra full screen with JavaScript on, and keeps every link inside
 * the view. The activity closes itself as soon as a link contains the notify path.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PayWebView extends Activity {

	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (needFinish(url)) {
					finish();
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
		setContentView(webview);
	}

	private boolean needFinish(String url) {
		String catchURL = "/APIFolder/SynNotify.aspx";
		// Both sides are lower-cased, so "/apifolder/synnotify.aspx?id=1" also matches.
		return url.toLowerCase().contains(catchURL.toLowerCase());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first and leaves the activity only when there is none;
		// other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return false;
		}
	}
}
