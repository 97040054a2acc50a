/*
 * Stand-in for the UnionPay plug-in's list of the user's cards, read from the session: a tap
 * chooses a card, keeps its index in the session and tells the listener.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.b;
import com.unionpay.mpay.utils.f;

public class m extends LinearLayout {
	private boolean choosable;
	private v listener;

	public m(Context context, boolean choosable, v listener) {
		super(context);
		setOrientation(VERTICAL);
		this.choosable = choosable;
		this.listener = listener;
		a();
	}

	/** Rebuilds the rows from the session's cards. */
	public void a() {
		removeAllViews();
		for (int k = 0; k < b.current.f.size(); k++) {
			final int index = k;
			TextView row = new TextView(getContext());
			row.setText(f.a(b.current.f.get(k), 1) + "  " + f.a(b.current.f.get(k), 0));
			row.setTextSize(18);
			row.setPadding(16, 24, 16, 24);
			if (choosable) {
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						b.current.s = index;
						listener.a(f.a(b.current.f.get(index), 0), index);
					}
				});
			}
			addView(row);
		}
	}
}
