/*
 * Stand-in for the UnionPay plug-in's link listener of the card screen: shows the supported
 * cards' note.
 */
package com.unionpay.mpay.views;

import android.view.View;

final class ab implements View.OnClickListener {
	final aa a;

	ab(aa owner) {
		a = owner;
	}

	@Override
	public final void onClick(View view) {
		a.b(com.unionpay.mpay.languages.c.au.ag);
	}
}
