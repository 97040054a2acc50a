/*
 * Stand-in for the UnionPay plug-in's dialog helper: shows the waiting message, alerts and the
 * two-button dialog, and keeps what it showed.
 */
package com.unionpay.mpay.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class b {
	private Context context;
	private ProgressDialog waiting;
	private DialogInterface.OnClickListener first;
	private DialogInterface.OnClickListener second;
	/** The last waiting message, alert and dialog shown. */
	public String waitingMessage;
	public String alert;
	public AlertDialog dialog;

	public b(Context context) {
		this.context = context;
	}

	public void a(String message) {
		waitingMessage = message;
		waiting = ProgressDialog.show(context, null, message);
	}

	public void c() {
		if (waiting != null) {
			waiting.dismiss();
			waiting = null;
		}
	}

	public void b(String message) {
		alert = message;
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	public void a(DialogInterface.OnClickListener first, DialogInterface.OnClickListener second) {
		this.first = first;
		this.second = second;
	}

	public void a(String title, String message, String firstText, String secondText) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(firstText, first).setNegativeButton(secondText, second).show();
	}
}
