/*
 * Shows either a page from the "url" extra or markup from the "html" extra in a WebView, with url
 * taking precedence. Page titles become the action bar title. showWebActivity copies each map
 * entry into the intent as a string extra, and onDestroy tears the WebView down.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.kongzhifu.R;

import java.util.HashMap;

public class WebActivity extends CommonActivity {
	WebView browser;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean isError = false;
		// If setup throws, memory collection is requested and the layout is set again, but the
		// rest of setup is skipped and browser stays null; onKeyDown and onDestroy check for that
		// null.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_web);
		} catch (Exception e) {
			System.gc();
			setContentView(R.layout.activity_web);
			isError = true;
		}
		if (!isError) {
			browser = (WebView) findViewById(R.id.browser);
			WebChromeClient webChromeClient = new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					setActionBar(title);
					super.onReceivedTitle(view, title);
				}
			};
			browser.getSettings().setJavaScriptEnabled(true);
			browser.setWebChromeClient(webChromeClient);
			browser.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link loads in this view, and history and cache are cleared on each
					// navigation.
					view.loadUrl(url);
					browser.clearHistory();
					browser.clearCache(true);
					return true;
				}
			});

			String url = getIntent().getStringExtra("url");
			if (url != null) {
				browser.loadUrl(url);
			} else {
				String html = getIntent().getStringExtra("html");
				if (html != null) {
					browser.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				}
			}
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back walks page history when there is some and otherwise closes the screen.
			if (browser != null && browser.canGoBack()) {
				browser.goBack();
			} else {
				finish();
			}
		} 
		// Back is consumed; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {    
		// Skipped when setup failed and browser was never assigned.
		if (browser != null) {
			browser.stopLoading();
			browser.removeAllViews();
			browser.clearHistory();
			browser.clearCache(true);
			browser.destroy();    
		}
		super.onDestroy(); 
	}

	/**
	 * Each key becomes an extra name, so callers pass "url" or "html" to choose what the page
	 * shows.
	 */
	public static void showWebActivity(Activity activity, HashMap<String, String> map) {
		Intent i = new Intent(activity, WebActivity.class);
		for (String key : map.keySet()) {
			i.putExtra(key, map.get(key));
		}
		activity.startActivity(i);
	}

}
