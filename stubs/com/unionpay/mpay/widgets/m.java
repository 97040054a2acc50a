/*
 * Stand-in for the UnionPay plug-in's list of the user's cards, read from the session: a tap on
 * a row chooses that card (the session's s, shown highlighted), and a row's 删除 asks the
 * listener to remove the card.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.b;
import com.unionpay.mpay.utils.f;

import org.json.JSONArray;

public class m extends LinearLayout {
	private boolean choosable;
	private v listener;
	/** The chosen card, so that it stays chosen when another is removed. */
	private JSONArray chosen;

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
		if (chosen != null) {
			b.current.s = Math.max(b.current.f.indexOf(chosen), 0);
		}
		for (int k = 0; k < b.current.f.size(); k++) {
			final int index = k;
			LinearLayout row = new LinearLayout(getContext());
			row.setPadding(16, 24, 16, 24);
			row.setBackgroundColor(k == b.current.s ? 0xFFCFE8FC : 0xFFFFFFFF);
			TextView card = new TextView(getContext());
			card.setText(f.a(b.current.f.get(k), 1) + "  " + f.a(b.current.f.get(k), 0));
			card.setTextSize(18);
			row.addView(card, new LayoutParams(0, -2, 1));
			if (choosable) {
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						b.current.s = index;
						chosen = b.current.f.get(index);
						a();
					}
				});
				TextView remove = new TextView(getContext());
				remove.setText("删除");
				remove.setTextColor(0xFFC62828);
				remove.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.a(f.a(b.current.f.get(index), 0), index);
					}
				});
				row.addView(remove);
			}
			addView(row);
		}
	}
}
