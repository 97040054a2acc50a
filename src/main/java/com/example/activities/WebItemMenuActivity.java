/*
 * Shows one level of a menu tree. The launching intent supplies the full list of WebItem entries
 * and a parent id, and only the items whose parent id equals that id are listed. Tapping a row
 * with a link opens WebActivity on that link. Tapping a row without a link starts this same
 * activity again with the full list and the row's menu id, so each screen goes one level deeper.
 * init must run before generateList, because generateList reads menuArray and listView.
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

public class WebItemMenuActivity extends CommonActivity{
	private ListView listView;
	/**
	 * The whole menu as received, passed unchanged to every deeper screen so each level can filter
	 * it again.
	 */
	private ArrayList<WebItem> menuArray;
	/**
	 * The items of the current level, in the order they appear in menuArray.
	 */
	private ArrayList<WebItem> showArray;
	/**
	 * Parent id used as the filter; it is -1 when the intent has no "clickedIndex" extra, so such
	 * a launch lists the items whose parent id is -1.
	 */
	private int clickedIndex;
	private BaseAdapter mAdapter;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webitem_layout);
		init();
		generateList();
	}
	
	private void init (){
		menuArray = getIntent().getParcelableArrayListExtra("menu");
		clickedIndex = getIntent().getIntExtra("clickedIndex", -1);
		listView = (ListView)findViewById(R.id.list_id);
	}
	
	private void generateList(){
		showArray = new ArrayList<WebItem>();
		// The intent must carry the "menu" extra; when it is absent, menuArray is null and this
		// loop throws.
		for (WebItem item : menuArray) {
			// For example, with clickedIndex 3 only items whose getParentId() returns 3 are kept,
			// and an empty result gives an empty list.
			if(item.getParentId() == clickedIndex){
				showArray.add(item);
			}
		}
		mAdapter = new MyAdapter(showArray);
		listView.setAdapter(mAdapter);
	}
	
	class MyAdapter extends BaseAdapter{
		private ArrayList<WebItem> showArrayList;
		public MyAdapter(ArrayList<WebItem> showArrayList) {
			this.showArrayList = showArrayList;
		}

		@Override
		public int getCount() {
			return showArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// Reads the activity's showArray, which is the same list passed to this adapter's
			// constructor in generateList.
			return showArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are inflated only when no recycled view is offered; a recycled view brings its
			// Holder in the tag, so findViewById runs once per row view.
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(WebItemMenuActivity.this).inflate(R.layout.webitem, null);
				holder.logo = (ImageView)convertView.findViewById(R.id.item_logo);
				holder.title = (TextView)convertView.findViewById(R.id.item_title);
				holder.webItem = (RelativeLayout)convertView.findViewById(R.id.webitem);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			
			// A logo id of -1 means no logo, and resource 0 clears the background so a recycled
			// row does not keep the previous item's image.
			if (showArrayList.get(index).getLogoResId() != -1) {
				holder.logo.setBackgroundResource(showArrayList.get(index).getLogoResId());
			} else {
				holder.logo.setBackgroundResource(0);
			}
			
			// A null or empty title sets empty text, which also clears text left on a recycled
			// row.
			if(!"".equals(showArrayList.get(index).getTitle()) && showArrayList.get(index).getTitle() != null){
				holder.title.setText(showArrayList.get(index).getTitle());
			}else{
				holder.title.setText("");
			}
			
			// The listener is set again on every bind and replaces the one from the row's previous
			// position; index is captured so the click acts on the item bound here.
			holder.webItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Only a non-null, non-empty link opens a web page; every other row is treated
					// as a submenu.
					if(showArrayList.get(index).getLink()!=null && !"".equals(showArrayList.get(index).getLink())){
						Intent i = new Intent(WebItemMenuActivity.this,WebActivity.class);
						i.putExtra("url", showArrayList.get(index).getLink());
						startActivity(i);
					}
					else{
						Intent i = new Intent(WebItemMenuActivity.this, WebItemMenuActivity.class);
						i.putParcelableArrayListExtra("menu", menuArray);
						// The row's menu id becomes the next screen's filter; a row with menu id 5
						// opens a screen that lists the items whose parent id is 5.
						i.putExtra("clickedIndex", showArrayList.get(index).getMenuId());
						startActivity(i);
					}
				}
			});
			
			return convertView;
		}
		
		class Holder{
			ImageView logo;
			TextView title;
			RelativeLayout webItem;
		}
	}
}
