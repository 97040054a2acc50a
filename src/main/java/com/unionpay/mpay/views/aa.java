/*
 * Lays out a screen in one of two forms chosen by f(): a vertical panel holding a bold label, an
 * ap widget n that starts disabled, and an italic text link, or an m list built from a_3.b. Under
 * either form, a button placed below a one-pixel spacer hands its clicks to ac. Field p marks what
 * led to the next JSON reply: 1 after an entry pick in a(String, int), 2 after ac's click, and
 * a(JSONObject) branches on it. Field o, set through f(int), decides whether ac acts, and s holds
 * the picked index until that reply removes the entry from a_3.f.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.widgets.ap;

import org.json.JSONObject;

public final class aa extends j implements com.unionpay.mpay.widgets.v
{
	/**
	 * 输入框
	 */
	ap n = null;
	/**
	 * 状态，由f(int)设置
	 */
	int o = 0;
	/**
	 * 交易步骤
	 * 0-初始 1-选卡 2-发请求
	 */
	int p = 0;
	/**
	 * 列表视图
	 */
	private com.unionpay.mpay.widgets.m q = null;
	/**
	 * 按钮
	 */
	private Button r = null;
	/**
	 * 选卡索引
	 */
	private int s = -1;

	/**
	 * 文字链接的点击
	 */
	private View.OnClickListener t = new ab(this);
	/**
	 * 按钮的点击
	 */
	private View.OnClickListener u = new ac(this);

	/**
	 * Passes a_3.A to b(int) and then resets it to 0, so the 1 that f(0) stores there affects only
	 * the next construction.
	 */
	public aa(Context context) {
		super(context);

		f_2 = 2;

		setBackgroundColor(0xfffefbfa);
		
		b(a_3.A);
		a_3.A = 0;
	}

	/**
	 * 创建视图
	 */
	@Override
	protected final void a()
	{
		LinearLayout.LayoutParams linearLayouParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayouParams.leftMargin = (linearLayouParams.rightMargin = com.unionpay.mpay.global.a.f);
		// Ends up as the id of whichever top block is added, so the spacer can be placed below it.
		int i = -1;
		if (f())
		{
			/* 重置状态 */
			o = 0;
			LinearLayout inputLayout = new LinearLayout(d);
			// Views built in code get ids from hashCode so RelativeLayout rules such as BELOW can
			// refer to them.
			inputLayout.setId(inputLayout.hashCode());
			inputLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayouParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			int m = com.unionpay.mpay.global.a.d;
			linearLayouParams.setMargins(m, m, m, m);

			inputLayout.setLayoutParams(linearLayouParams);
			TextView tv = new TextView(d);
			tv.setText(com.unionpay.mpay.languages.c.au.g);
			tv.setTextSize(17);
			tv.setTextColor(0xff158a98);

			tv.getPaint().setFakeBoldText(true);
			linearLayouParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayouParams.topMargin = com.unionpay.mpay.global.a.b;
			inputLayout.addView(tv, linearLayouParams);
			n = new ap(d);
			n.d(com.unionpay.mpay.languages.c.au.ae);
			linearLayouParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			linearLayouParams.topMargin = com.unionpay.mpay.global.a.d;
			n.setEnabled(false);
			n.a(this);
			inputLayout.addView(n, linearLayouParams);
			TextView tv2 = new TextView(d);
			tv2.setText(Html.fromHtml(com.unionpay.mpay.languages.c.au.n));
			tv2.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			tv2.setTextSize(16.0F);
			tv2.setTextColor(0xff004989);
			tv2.setOnClickListener(t);

			tv2.setGravity(Gravity.RIGHT);
			linearLayouParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			linearLayouParams.topMargin = com.unionpay.mpay.global.a.d;
			linearLayouParams.rightMargin = com.unionpay.mpay.global.a.c_2;
			linearLayouParams.gravity = Gravity.RIGHT;
			inputLayout.addView(tv2, linearLayouParams);
			linearLayouParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			linearLayouParams.leftMargin = (linearLayouParams.rightMargin = com.unionpay.mpay.global.a.f);
			l.addView(inputLayout, linearLayouParams);
			i = inputLayout.getId();
		} else {
			/* 列表视图 */
			q = new com.unionpay.mpay.widgets.m(d, a_3.b, this);
			q.setId(q.hashCode());
			i = q.getId();
			l.addView(q, linearLayouParams);
		}
		LinearLayout spacerLayout = new LinearLayout(d);
		spacerLayout.setId(spacerLayout.hashCode());
		
		// A one-pixel-high spacer aligned to the parent bottom and below the top block; the button
		// is then placed below the spacer.
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		relativeLayoutParams.bottomMargin = com.unionpay.mpay.global.a.d;
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		relativeLayoutParams.addRule(RelativeLayout.BELOW, i);
		l.addView(spacerLayout, relativeLayoutParams);
		
		r = new Button(d);
		r.setText(com.unionpay.mpay.languages.c.au.e);
		
		r.setTextSize(22);
		r.setTextColor(Color.WHITE);
		r.setGravity(Gravity.CENTER);
		r.setShadowLayer(1, 0, -2, 1711276032);

		Drawable buttonBackground = c_2.a(2009);
		r.setBackgroundDrawable(buttonBackground);
		r.setOnClickListener(u);

		relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.unionpay.mpay.global.a.m);
		relativeLayoutParams.bottomMargin = com.unionpay.mpay.global.a.d;
		relativeLayoutParams.addRule(RelativeLayout.BELOW, spacerLayout.getId());
		l.addView(r, relativeLayoutParams);

		// In panel form the button stays off until a(String) finds n.i() true.
		if (n != null)
			r.setEnabled(false);
	}

	@Override
	public final void a(String text)
	{
		// The text argument is not read; only n.i() sets whether the button is enabled.
		if (n != null)
			r.setEnabled(n.i());
	}

	@Override
	public final void a(String value, int index)
	{
		// Records step 1 and keeps the index so the reply handler can remove that entry from
		// a_3.f; i is cleared before the call, as ac also does.
		p = 1;
		i = false;
		this.s = index;
		b.a(com.unionpay.mpay.languages.c.au.Q);
		e_2.d(value);
	}

	@Override
	public final void a(JSONObject response)
	{
		// j is the code later passed to c(j), and 0 means no call. In step 2, a non-empty rules
		// value leads to e(6), an empty one with non-empty entrust_rules to e(5), and j becomes 0;
		// when both are empty, j stays 2 and c(2) runs. Example: rules "" and entrust_rules "x"
		// give e(5) and no c call. Any other step ends with j at 0.
		int i = 0;
		int j = 2;

		g();
		g();
		if (p == 2)
		{
			a_3.i = com.unionpay.mpay.utils.f.c(response, "rules");
			a_3.j = com.unionpay.mpay.utils.f
					.c(response, "entrust_rules");
			a_3.k = com.unionpay.mpay.utils.f.a(response,
					"verify_flag");
			a_3.l = com.unionpay.mpay.utils.f.a(response,
					"entrust_flag");
			String failContinue = com.unionpay.mpay.utils.f.a(response,
					"fail_continue");
			// Only "0", in any case, sets a_3.m; any other value leaves it as it was rather than
			// clearing it.
			if ((failContinue != null) && (failContinue.equalsIgnoreCase("0")))
			{
				a_3.m = true;
			}
			if (((a_3.i != null) && (a_3.i.length() > 0))
					|| ((a_3.j != null) && (a_3.j.length() > 0)))
			{
				if ((a_3.i != null) && (a_3.i.length() > 0))
					e(6);
				else if ((a_3.j != null) && (a_3.j.length() > 0))
					e(5);
				else
					i = 2;
				j = i;
			}
		} else {
			/*
			 * 选择后删除列表中的相应数据，重建视图或刷新列表
			 */
			if (p == 1)
			{
				// s is -1 when no pick is pending, so nothing is removed.
				if (this.s != -1)
					a_3.f.remove(this.s);
				// Once the last entry is gone, a_3.b is set false and the whole view is rebuilt;
				// otherwise the list is refreshed and the pick cleared.
				if (a_3.f.size() <= 0)
				{
					a_3.b = false;
					l.removeAllViews();
					a();
					q = null;
				}
				else if (q != null)
				{
					q.a();
					this.s = -1;
				}
			}
			j = i;
		}
		if (j != 0)
		{
			c(j);
		}
	}

	@Override
	protected final void b()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Chooses the title text with the same f() test that a() uses to pick panel or list.
		String str = f() ? com.unionpay.mpay.languages.c.au.d : com.unionpay.mpay.languages.c.au.c;

		com.unionpay.mpay.widgets.h titleBar = new com.unionpay.mpay.widgets.h(d, str);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		j_2.addView(titleBar, params);
	}

	@Override
	public final void c()
	{
		// After f(0) has set a_3.p, this runs the base c() once and clears the flag; otherwise it
		// gives b the listeners ad and ae and the four texts U, af, S and T.
		if (a_3.p)
		{
			super.c();
			a_3.p = false;
		}
		else
		{
			ad firstButtonListener = new ad(this);
			ae secondButtonListener = new ae(this);
			b.a(firstButtonListener, secondButtonListener);
			b.a(com.unionpay.mpay.languages.c.au.U, com.unionpay.mpay.languages.c.au.af,
					com.unionpay.mpay.languages.c.au.S, com.unionpay.mpay.languages.c.au.T);
		}
	}

	@Override
	public final void f(int i)
	{
		// Only 0 does more than store o: it sets a_3.p for the next c(), stores 1 in a_3.A for the
		// next constructor, and calls e(2). Any non-zero value makes ac ignore button clicks.
		this.o = i;
		if (this.o == 0)
		{
			this.a_3.p = true;
			this.a_3.A = 1;
			e(2);
		}
	}

	@Override
	protected final void onDetachedFromWindow()
	{
		if (n != null)
			n.clearFocus();
		super.onDetachedFromWindow();
	}
}
