/*
 * Stand-in for the UnionPay plug-in's drawables: plain colours, a button's enabled and disabled
 * states told apart.
 */
package com.unionpay.mpay.resource;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class c {
	public static final int BUTTON = 2009;

	public Drawable a(int id) {
		if (id == BUTTON) {
			StateListDrawable button = new StateListDrawable();
			button.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(0xff158a98));
			button.addState(new int[0], new ColorDrawable(0xff9e9e9e));
			return button;
		}
		return new ColorDrawable(0xffffffff);
	}
}
