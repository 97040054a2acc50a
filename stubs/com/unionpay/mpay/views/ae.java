/*
 * Stand-in for the UnionPay plug-in's "stay" button of the back dialog: closes the dialog.
 */
package com.unionpay.mpay.views;

import android.content.DialogInterface;

final class ae implements DialogInterface.OnClickListener {
	final aa a;

	ae(aa owner) {
		a = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
