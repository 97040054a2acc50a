/*
 * Stand-in for the UnionPay plug-in's title bar.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class h extends TextView {
	public h(Context context, String title) {
		super(context);
		setText(title);
		setTextSize(20);
		setGravity(Gravity.CENTER);
		setPadding(0, 16, 0, 16);
	}
}
