/*
 * Shows one level of a menu tree passed in through the intent. The full "menu" list is filtered to
 * items whose parent id equals the "clickedIndex" extra, and those items are listed. Tapping an
 * item with no link opens another instance of this activity with the same full list and that
 * item's menu id as the new parent. Tapping an item with a link opens WebActivity with the link as
 * its "url". The child instance is not given a "title" extra, so it falls back to the app name.
 */
package com.example.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kongzhifu.R;
import com.example.widget.WebItem;

import java.util.ArrayList;

/**
 * 二级菜单列表的Avticity
 * 
 */
public class FuncionItemsActivity extends CommonActivity {

	private ArrayList<WebItem> menuArray;

	private ArrayList<WebItem> showArray;

	private int clickedIndex;

	private ListView listView;

	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.functionitemlayout);
		init();
		generateList();
	}

	private void init() {
		menuArray = getIntent().getParcelableArrayListExtra("menu");
		// Without the extra this defaults to -1, and then only items whose parent id is -1 are
		// listed.
		clickedIndex = getIntent().getIntExtra("clickedIndex", -1);

		listView = (ListView) findViewById(R.id.list_id);
		String title = getIntent().getStringExtra("title");
		if (title == null) {
			title = getResources().getString(R.string.app_name);
		}
		setActionBar(title);
	}

	private void generateList() {

		showArray = new ArrayList<WebItem>();

		for (WebItem item : menuArray) {
			// For example, with clickedIndex 3 only items whose getParentId() returns 3 are shown,
			// in their order in menuArray.
			if (item.getParentId() == clickedIndex) {
				showArray.add(item);
			}
		}

		mAdapter = new MyAdapter(showArray);

		listView.setAdapter(mAdapter);
	}

	class MyAdapter extends BaseAdapter {

		public MyAdapter(ArrayList<WebItem> showArrayList) {
			super();
			this.showArrayList = showArrayList;
		}

		/**
		 * Points to the filtered list built in generateList; getCount, getView and the click
		 * listener read it.
		 */
		private ArrayList<WebItem> showArrayList;

		class Holder {
			ImageView logo;
			TextView title;
			RelativeLayout webItem;
		}

		public int getCount() {
			return showArrayList.size();
		}

		public Object getItem(int position) {
			return showArray.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through the Holder in its tag. The logo, title and click listener are
		 * set on every bind, so a recycled row never keeps another item's values.
		 */
		public View getView(final int index, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(FuncionItemsActivity.this).inflate(R.layout.webitem, null);
				holder.logo = (ImageView) convertView.findViewById(R.id.item_logo);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.webItem = (RelativeLayout) convertView.findViewById(R.id.webitem);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// -1 means no logo. A missing logo or title is cleared, so a recycled row does not keep
			// the previous item's.
			if (showArrayList.get(index).getLogoResId() != -1) {
				holder.logo.setBackgroundResource(showArrayList.get(index).getLogoResId());
			} else {
				holder.logo.setBackgroundResource(0);
			}

			if (!"".equals(showArrayList.get(index).getTitle()) && showArrayList.get(index).getTitle() != null) {
				holder.title.setText(showArrayList.get(index).getTitle());
			} else {
				holder.title.setText("");
			}

			// A new listener is attached on each bind, capturing the final index, so a recycled
			// row opens the item now shown in it.
			holder.webItem.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// A null or empty link marks a submenu, which opens the next level; any other
					// value is opened as a web page.
					if (showArrayList.get(index).getLink() == null || "".equals(showArrayList.get(index).getLink())) {
						Intent intent = new Intent(FuncionItemsActivity.this, FuncionItemsActivity.class);
						// The whole unfiltered list is passed on, so each deeper level can filter
						// it again by its own parent id.
						intent.putParcelableArrayListExtra("menu", menuArray);
						intent.putExtra("clickedIndex", showArrayList.get(index).getMenuId());
						startActivity(intent);
					} else {
						Intent webIntent = new Intent(FuncionItemsActivity.this, WebActivity.class);
						webIntent.putExtra("url", showArrayList.get(index).getLink());
						startActivity(webIntent);
					}
				}
			});

			return convertView;
		}

	}

}
