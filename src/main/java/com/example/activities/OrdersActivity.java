/*
 * Lets the user search orders between two picked dates, filtered by the chosen status. The search
 * button builds a GetOrdersListEntity from the date views' tags and the radio choice, then sends
 * it with GETORDERSLIST_CODE. The callback closes the waiting dialog. On 200 it parses the reply
 * into that entity and posts to the handler, and the handler shows the empty tip or binds a new
 * adapter over the parsed orders.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.entity.GetOrdersListEntity;
import com.example.helper.DateHelper;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

import java.util.ArrayList;

public class OrdersActivity extends CommonActivity {

	private RadioGroup statusRadio;
	private Button searchBtn;
	private TextView startData;
	private TextView endData;
	private TextView tipsView;
	private OrdersListViewAdapter listAdapter;
	private ListView resultListView;
	private GetOrdersListEntity getOrdersListEntity;

	/**
	 * Shared by the request, the callback's switch and the handler's switch.
	 */
	private final int GETORDERSLIST_CODE = 1;

	private OrdersActivityHandler handler;
	private OrdersActivityHttpCallBack callBack;
	private OrdersActivityOnClickListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_orders);
		super.onCreate(savedInstanceState);
		init();
		setActionBar(getString(R.string.orderlist));
	}

	private void init() {
		listener = new OrdersActivityOnClickListener();
		handler = new OrdersActivityHandler();
		callBack = new OrdersActivityHttpCallBack();
		startData = (TextView) findViewById(R.id.start);
		endData = (TextView) findViewById(R.id.end);
		searchBtn = (Button) findViewById(R.id.search);
		statusRadio = (RadioGroup) findViewById(R.id.orderStates);
		resultListView = (ListView) findViewById(R.id.orderslist_resultlist);
		tipsView = (TextView) findViewById(R.id.tips);
		searchBtn.setOnClickListener(listener);
		DateHelper.makeDatePicker(startData);
		DateHelper.makeDatePicker(endData);
	}

	class OrdersActivityOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.search:
				requestOrdersList();
				break;
			default:
				break;
			}
		}
	}

	private void requestOrdersList() {
		showNetWaitingDialog();
		// The dates come from the views' tags, not their displayed text, and are null while no tag
		// is set.
		String start = (String) this.startData.getTag();
		String end = (String) this.endData.getTag();
		// status is "2" in every case. orderStatus is "1" for the success button and "0" for the
		// fail button. It stays null for any other checked id, including -1 when nothing is
		// checked.
		String status = "2";
		String orderStatus = null;
		switch (statusRadio.getCheckedRadioButtonId()) {
		case R.id.orderslist_suc:
			status = "2";
			orderStatus = "1";
			break;
		case R.id.orderslist_fail:
			status = "2";
			orderStatus = "0";
			break;
		default:
			break;
		}
		// A new entity is built for each search and replaces the field. The callback and handler
		// then read whichever entity is current.
		getOrdersListEntity = new GetOrdersListEntity(this);
		getOrdersListEntity.setStartParam(start);
		getOrdersListEntity.setEndParam(end);
		getOrdersListEntity.setStatusParam(status);
		getOrdersListEntity.setOrderStatusParam(orderStatus);
		getOrdersListEntity.createParams();
		NetUtils.getInstence().sendGetByPool(GETORDERSLIST_CODE,
				getOrdersListEntity, callBack, false);
	}

	@SuppressLint("HandlerLeak")
	class OrdersActivityHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case GETORDERSLIST_CODE:
				// The tip shows for an empty result and hides otherwise. The list is rebound
				// either way.
				if (getOrdersListEntity == null
						|| getOrdersListEntity.getAllOrders().size() <= 0) {
					tipsView.setVisibility(View.VISIBLE);
				} else {
					tipsView.setVisibility(View.GONE);
				}
				listAdapter = new OrdersListViewAdapter(
						getOrdersListEntity.getAllOrders());
				resultListView.setAdapter(listAdapter);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Closes the waiting dialog for any reply to this request. Only a 200 reply is parsed and
	 * passed to the handler.
	 */
	class OrdersActivityHttpCallBack implements HttpSendGetCallBack {

		@Override
		public void onResult(int requestCode, int resultCode, String result) {
			switch (requestCode) {
			case GETORDERSLIST_CODE:
				closeNetWaitingDialog();
				if (resultCode == 200) {
					getOrdersListEntity.setCallBackParams(result);
					handler.sendEmptyMessage(requestCode);
				} else {
					showToast(R.string.check_net);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Wraps the entity's order list directly. Positions index straight into it, and getItemId
	 * returns the position itself.
	 */
	class OrdersListViewAdapter extends BaseAdapter {
		private ArrayList<GetOrdersListEntity.Order> allorders = null;

		public OrdersListViewAdapter(ArrayList<GetOrdersListEntity.Order> allorders) {
			this.allorders = allorders;
		}

		@Override
		public int getCount() {

			return allorders.size();
		}

		@Override
		public Object getItem(int position) {

			return allorders.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		class Holder {
			TextView orderIdView;
			TextView orderMoneyView;
			CheckBox selectedCheckBox;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled row already carries its Holder in the tag, so the child views are looked
			// up only when a row is first inflated.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(OrdersActivity.this).inflate(
						R.layout.orderlist_adapter_layout, null);
				holder.orderIdView = (TextView) convertView
						.findViewById(R.id.order_id);
				holder.orderMoneyView = (TextView) convertView
						.findViewById(R.id.order_money);
				holder.selectedCheckBox = (CheckBox) convertView
						.findViewById(R.id.orderlist_checked);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.orderIdView
					.setText(allorders.get(position).getOrderNumberValue());
			holder.orderMoneyView.setText(allorders.get(position)
					.getOrderMoneyValue());
			// The selection checkbox in the row layout is hidden for every row in this list.
			holder.selectedCheckBox.setVisibility(View.GONE);
			return convertView;
		}
	}
}
