/*
 * Base activity whose helpers each post their work with runOnUiThread, so network callbacks on
 * pool threads can call them directly. The helpers show a toast, show or close a network-wait
 * dialog, set the action bar title, and open the next screen while closing this one. onCreate
 * keeps the application object in application for subclasses. The single ProgressDialog is built
 * by the first showNetWaitingDialog and reused by later show and close calls.
 */
package com.example.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.application.MyApplication;
import com.example.kongzhifu.R;

/**
 * Base of the screens. The network callbacks call these helpers from NetUtils' pool threads, so
 * each one does its work on the UI thread.
 */
public class CommonActivity extends Activity {
	protected MyApplication application;
	private ProgressDialog netWaitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CommonActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showNetWaitingDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is built once and then reused, so repeated show calls never stack
				// dialogs; a close before the first show does nothing.
				if (netWaitingDialog == null) {
					netWaitingDialog = new ProgressDialog(CommonActivity.this);
					netWaitingDialog.setTitle(R.string.waitting_dialog_title);
					netWaitingDialog.setMessage(getString(R.string.waitting_dialog_message));
				}
				// Once the activity is finishing, the show is skipped so no dialog appears over a
				// closing screen.
				if (!isFinishing()) {
					netWaitingDialog.show();
				}
			}
		});
	}

	public void closeNetWaitingDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (netWaitingDialog != null && netWaitingDialog.isShowing()) {
					netWaitingDialog.dismiss();
				}
			}
		});
	}

	public void setActionBar(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ActionBar actionBar = getActionBar();
				if (actionBar != null) {
					actionBar.setTitle(title);
				}
			}
		});
	}

	public void startActivityAndFinishMySelf(final Intent intent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Starting first and then finishing leaves the new screen on top and removes this
				// one from the back stack, so Back does not return to it.
				startActivity(intent);
				finish();
			}
		});
	}
}
