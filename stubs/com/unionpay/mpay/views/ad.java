/*
 * Stand-in for the UnionPay plug-in's "leave" button of the back dialog: runs the plug-in's back.
 */
package com.unionpay.mpay.views;

import android.content.DialogInterface;

final class ad implements DialogInterface.OnClickListener {
	final aa a;

	ad(aa owner) {
		a = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		a.a_3.p = true;
		a.c();
	}
}
