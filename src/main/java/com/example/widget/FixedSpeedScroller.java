package com.example.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller whose scrolls always take the same time, put into a ViewPager in place of its own.
 */
public class FixedSpeedScroller extends Scroller {
	private int duration;

	public FixedSpeedScroller(Context context, int duration) {
		super(context);
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	public static void fix(ViewPager pager, int duration) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(pager, new FixedSpeedScroller(pager.getContext(), duration));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
