package com.example.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages over a fixed array of views. A looping adapter repeats the views LOOP_TIMES times, so
 * the pager can keep moving forward and go round them.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private static final int LOOP_TIMES = 10000;
	private View[] views;
	private boolean loop;

	public ViewPagerAdapter(View[] views, boolean loop) {
		this.views = views;
		this.loop = loop;
	}

	@Override
	public int getCount() {
		return loop ? views.length * LOOP_TIMES : views.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views[position % views.length];
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
