/*
 * Lets a merchant look up statements for a date range and a status and view each one in a details
 * dialog. A search click calls requestCheckList, which builds a new GetCheckListEntity from the
 * date views' tags and the chosen radio button and sends it through NetUtils with
 * CheckListActivityHttpCallBack. On status 200 the callback fills the entity from the response and
 * posts a message to CheckListActivityHandler. The handler then builds a new adapter over the
 * entity's result array and shows or hides the empty tip. The getCheckListEntity field is written
 * by the request and read by the callback and the handler, and showCheckListDetails reads rows
 * from whichever adapter is current.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.entity.GetCheckListEntity;
import com.example.helper.DateHelper;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

import java.util.ArrayList;

/**
 * 查询商户对账单的Activity
 * 
 */
public class CheckListActivity extends CommonActivity {

	/**
	 * Request type passed to NetUtils and read back by both the callback and the handler. Being a
	 * final constant, it can serve as a switch case label in both.
	 */
	private final int GETCHECKLIST_CODE = 1;
	private Button searchBtn;
	/** 展示数据的ListView **/
	private ListView resultListView;

	/** 查询状态单选按钮 **/
	private RadioGroup statusRadio;

	private GetCheckListEntity getCheckListEntity;
	private CheckListActivityHttpCallBack callBack;
	private CheckListActivityOnClickListener listener;
	private CheckListActivityHandler handler;

	/** 开始日期 **/
	private TextView startData;

	/** 结束日期 **/
	private TextView endData;

	private CheckListViewAdapter listAdapter;

	/** 对账单详情对话框 **/
	private Dialog checkDetailsDialog;

	/** 查询结果为空时显示的提示 **/
	private TextView tipsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_checks);
		super.onCreate(savedInstanceState);
		init();

		setActionBar(getString(R.string.checklist));
	}

	/**
	 * 初始化基本数据
	 */
	private void init() {
		listener = new CheckListActivityOnClickListener();
		handler = new CheckListActivityHandler();
		callBack = new CheckListActivityHttpCallBack();
		startData = (TextView) findViewById(R.id.start);
		endData = (TextView) findViewById(R.id.end);
		searchBtn = (Button) findViewById(R.id.search);
		statusRadio = (RadioGroup) findViewById(R.id.checkedStates);
		resultListView = (ListView) findViewById(R.id.checklist_resultlist);

		tipsView = (TextView) findViewById(R.id.tips);

		// The button's only action is a new search; nothing is queried until it is pressed.
		searchBtn.setOnClickListener(listener);

		// requestCheckList reads the chosen dates from these views' tags, not from their text.
		DateHelper.makeDatePicker(startData);
		DateHelper.makeDatePicker(endData);

		// 给ListView设置点击事件
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				showCheckListDetails(position);
			}
		});

	}

	// 显示对账单的详细信息
	private void showCheckListDetails(int index) {
		// The dialog is built once, on the first tap, and then reused; later taps only refill its
		// fields.
		if (checkDetailsDialog == null) {
			checkDetailsDialog = new Dialog(this);
			checkDetailsDialog.setContentView(R.layout.checkdetails_layout);
			checkDetailsDialog.setTitle(R.string.checklist_checkdetails);
		}

		// Dialog布局中的控件
		TextView interface_name = (TextView) checkDetailsDialog.findViewById(R.id.checklist_interfacename);
		TextView checknum = (TextView) checkDetailsDialog.findViewById(R.id.checklist_checknumber);
		TextView channelName = (TextView) checkDetailsDialog.findViewById(R.id.checklist_channelname);
		TextView checkTime = (TextView) checkDetailsDialog.findViewById(R.id.checklist_checktime);
		TextView paymentMoney = (TextView) checkDetailsDialog.findViewById(R.id.checklist_paymentmoney);
		TextView payMoney = (TextView) checkDetailsDialog.findViewById(R.id.checklist_paymoney);
		TextView otherMoney = (TextView) checkDetailsDialog.findViewById(R.id.checklist_othermoney);
		TextView count = (TextView) checkDetailsDialog.findViewById(R.id.checklist_count);

		// The row is read from the adapter shown, whose positions the list reports, even while a
		// newer search is still on its way. With no rows the fields keep their old text.
		if (listAdapter != null && listAdapter.getCount() > 0) {
			GetCheckListEntity.CheckItemEntity checkItemEntity = (GetCheckListEntity.CheckItemEntity) listAdapter.getItem(index);
			interface_name.setText(checkItemEntity.getInterfaceValue());
			checknum.setText(checkItemEntity.getCheckNumberValue());
			channelName.setText(checkItemEntity.getChannelNameValue());
			checkTime.setText(checkItemEntity.getCheckTimeValue());
			paymentMoney.setText(checkItemEntity.getPaymentMoneyValue());
			payMoney.setText(checkItemEntity.getPayMoneyValue());
			otherMoney.setText(checkItemEntity.getOtherMoneyValue());
			count.setText(checkItemEntity.getCountValue());
		}

		// A tap while the dialog is already visible refills it without calling show again.
		if (!checkDetailsDialog.isShowing()) {
			checkDetailsDialog.show();
		}

	}

	/**
	 * 组装查询对账单的参数
	 * 
	 */
	private void requestCheckList() {
		// The waiting dialog is closed in the callback for GETCHECKLIST_CODE, whatever the
		// response status.
		showNetWaitingDialog();
		String startDate = (String) startData.getTag();
		String endDate = (String) endData.getTag();
		// Fallback when no button is checked or the id matches no case. For example,
		// checklist_unpay sends "3", checklist_unchecked sends "1", and checklist_haschecked or
		// nothing checked sends "2".
		String state = "2";
		switch (statusRadio.getCheckedRadioButtonId()) {
		case R.id.checklist_unpay:
			state = "3";
			break;
		case R.id.checklist_unchecked:
			state = "1";
			break;
		case R.id.checklist_haschecked:
			state = "2";
			break;
		default:
			break;
		}
		// A new entity replaces the old one before the request is sent; the list and the details
		// dialog show the previous adapter's rows until the handler swaps in the new adapter.
		getCheckListEntity = new GetCheckListEntity(this);
		getCheckListEntity.setStartParam(startDate);
		getCheckListEntity.setEndParam(endDate);
		getCheckListEntity.setStatusParam(state);
		getCheckListEntity.createParams();
		NetUtils.getInstence().sendGetByPool(GETCHECKLIST_CODE, getCheckListEntity, callBack, false);
	}

	/**
	 * 查询对账单的请求回调
	 * 
	 */
	class CheckListActivityHttpCallBack implements HttpSendGetCallBack {

		/**
		 * On any status other than 200 only a network toast appears, and the list keeps its
		 * previous rows.
		 */
		public void onResult(int type, int status, String result) {

			switch (type) {
			case GETCHECKLIST_CODE:
				closeNetWaitingDialog();
				if (status == 200) {
					// The response is parsed into the entity before the message is posted, so the
					// handler reads a filled result array.
					getCheckListEntity.setCallBackParams(result);
					// The UI update is handed to the handler, which was created in init on the
					// thread that runs onCreate.
					handler.sendEmptyMessage(type);
				} else {
					showToast(R.string.check_net);
				}
				break;

			default:
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class CheckListActivityHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETCHECKLIST_CODE:
				// The tip appears when the result array is empty. The adapter is still replaced
				// below, so rows from an earlier search disappear.
				if (getCheckListEntity != null && getCheckListEntity.getCheckListResultArray().size() > 0) {
					tipsView.setVisibility(View.GONE);
				} else {
					tipsView.setVisibility(View.VISIBLE);
				}
				listAdapter = new CheckListViewAdapter(getCheckListEntity.getCheckListResultArray());
				resultListView.setAdapter(listAdapter);
				break;
			}
		}

	}

	/**
	 * 点击事件
	 * 
	 * 
	 */
	class CheckListActivityOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search:
				requestCheckList();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 结果展示适配器
	 * 
	 * 
	 */
	class CheckListViewAdapter extends BaseAdapter {

		/**
		 * Holds the list given to the constructor as it stands; getCount and getItem index
		 * straight into it.
		 */
		private ArrayList<GetCheckListEntity.CheckItemEntity> allChecks = null;

		public CheckListViewAdapter(ArrayList<GetCheckListEntity.CheckItemEntity> allChecks) {
			this.allChecks = allChecks;
		}

		public int getCount() {
			return allChecks.size();
		}

		public Object getItem(int position) {
			return allChecks.get(position);
		}

		public long getItemId(int position) {
			// Row ids are just positions, matching the index showCheckListDetails passes to
			// getItem.
			return position;
		}

		/**
		 * Recycles convertView through the Holder stored in its tag, and sets every field on each
		 * bind so a reused row shows only the current check's number and pay money.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(CheckListActivity.this).inflate(R.layout.orderlist_adapter_layout, null);
				holder.orderIdView = (TextView) convertView.findViewById(R.id.order_id);
				holder.orderMoneyView = (TextView) convertView.findViewById(R.id.order_money);
				holder.selectedCheckBox = (CheckBox) convertView.findViewById(R.id.orderlist_checked);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.orderIdView.setText(allChecks.get(position).getCheckNumberValue());
			holder.orderMoneyView.setText(allChecks.get(position).getPayMoneyValue());
			// The row layout has a checkbox this list does not use, so it is hidden on every bind,
			// including on recycled rows.
			holder.selectedCheckBox.setVisibility(View.GONE);

			return convertView;
		}

		class Holder {
			TextView orderIdView;
			TextView orderMoneyView;
			CheckBox selectedCheckBox;
		}
	}

}
