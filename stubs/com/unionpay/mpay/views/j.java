/*
 * Stand-in for the UnionPay plug-in's screen base class (the plug-in is a billing service that
 * can't be had here). It plays the plug-in's part for the card screen aa: a title bar (j_2) over
 * a scrolling content area (l), the session data (a_3), the request sender (e_2) and the dialog helper (b),
 * which record what the screen asks them to send or show.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.mpay.resource.c;
import com.unionpay.mpay.utils.e;

import org.json.JSONObject;

public abstract class j extends RelativeLayout {
	protected Context d;
	/** The screen's number in the plug-in's flow. */
	protected int f_2;
	protected com.unionpay.mpay.global.b a_3 = com.unionpay.mpay.global.b.current;
	protected c c_2 = new c();
	protected com.unionpay.mpay.utils.b b;
	protected e e_2 = new e(this);
	/** False while a request is out. */
	protected boolean i = true;
	protected RelativeLayout j_2;
	protected RelativeLayout l;

	public j(Context context) {
		super(context);
		d = context;
		b = new com.unionpay.mpay.utils.b(context);
		j_2 = new RelativeLayout(context);
		j_2.setId(j_2.hashCode());
		addView(j_2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		l = new RelativeLayout(context);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(l, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(BELOW, j_2.getId());
		addView(scroll, params);
	}

	/** Builds the title bar and the content; 1 means the screen is entered again, anew. */
	protected void b(int again) {
		if (again == 1) {
			a_3.r = null;
		}
		j_2.removeAllViews();
		l.removeAllViews();
		b();
		a();
	}

	protected abstract void a();

	protected abstract void b();

	/** The reply to the last request. */
	public abstract void a(JSONObject response);

	public abstract void f(int state);

	/** Back: returns to the previous screen of the flow. */
	public void c() {
		e(f_2 - 1);
	}

	/** Goes to screen n of the flow. */
	protected void e(int n) {
		a_3.screen = n;
	}

	/** Ends the step with an error code. */
	protected void c(int code) {
		a_3.error = code;
	}

	/** Input mode when the session holds no card list. */
	protected boolean f() {
		return !a_3.b;
	}

	/** Closes the waiting message; the screen takes input again. */
	protected void g() {
		b.c();
		i = true;
	}

	protected boolean j() {
		return !i;
	}

	protected void b(String message) {
		b.b(message);
	}
}
