/*
 * Lets the user pick an interface and a bank card, tick orders to see their summed amount, and
 * submit the ticked order ids. Each network response reaches CheckActivityHttpCallBack, which
 * parses it into an entity object and posts a message keyed by the request code to
 * CheckActivityHandler, where the views are updated. selectedInterface and selectedBank are the
 * state shared by the dialogs, the order list, the total and commit. After a successful submit,
 * getInterfaces runs again and the screen is rebuilt from the new response.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.entity.GetInterfacesEntity;
import com.example.entity.GetOrdersListEntity;
import com.example.entity.SubmitCheckEntity;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

import java.util.ArrayList;

public class CheckActivity extends CommonActivity {
	private GetInterfacesEntity getInterfaceEntity;
	private GetOrdersListEntity getOrderListEntity;
	private SubmitCheckEntity submitCheckEntity;
	
	// callbacks
	private CheckActivityHttpCallBack callBack;
	private CheckActivityOnclickListener listener;
	private CheckActivityHandler handler;

	//dialogs
	private AlertDialog selectInterfaceDialog;
	private AlertDialog selectBankDialog;

	
	// request code
	private int GETINTERVACEREQUESTCODE = 1;
	private int GETORDERLISTREQUESTCODE = 2;
	private int SUBMITCHECKREQUESTCODE = 3;

	/**
	 * setInterfaceDetails resets selectedBank whenever the interface changes, and commit sends a
	 * request only when both of these are non-null.
	 */
	private GetInterfacesEntity.Interface selectedInterface;
	private GetInterfacesEntity.Bank selectedBank;

	//views
	private TextView interfaceTextView;
	private TextView checkTotal;
	private TextView limitPrice;
	private TextView checkFee;
	private TextView bankTextView;
	private ListView checkList;
	private Button commitBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check);
		// init must run before getInterfaces, because the response is handled by the callback and
		// handler that init creates.
		init();
		this.setActionBar(this.getString(R.string.check));
		this.getInterfaces();
	}
	
	private void init(){
		this.callBack = new CheckActivityHttpCallBack();
		this.listener = new CheckActivityOnclickListener();
		this.handler = new CheckActivityHandler();
		commitBtn = (Button) findViewById(R.id.commit);
		commitBtn.setOnClickListener(this.listener);
		interfaceTextView = (TextView) findViewById(R.id.interfaceText);
		interfaceTextView.setOnClickListener(this.listener);
		this.checkTotal = (TextView) findViewById(R.id.check_total);
		this.limitPrice = (TextView) findViewById(R.id.check_limitprice);
		this.checkFee = (TextView) findViewById(R.id.check_fee);
		this.bankTextView = (TextView) findViewById(R.id.bankTextView);
		bankTextView.setOnClickListener(this.listener);
		checkList = (ListView) findViewById(R.id.check_list);
	}
    
	private void getInterfaces(){
		getInterfaceEntity = new GetInterfacesEntity(this);
		getInterfaceEntity.createParams();
		// The callback closes this waiting dialog when the response or a failure arrives.
		this.showNetWaitingDialog();
		NetUtils.getInstence().sendGetByPool(GETINTERVACEREQUESTCODE, getInterfaceEntity, callBack,false);
	}
	
	private void setInterfaceDetails(){
		if(this.selectedInterface != null){
			this.interfaceTextView.setText(this.selectedInterface.getInterfaceNameValue());
			this.limitPrice.setText(String.format(this.getResources().getString(R.string.check_limitprice), selectedInterface.getMinMoneyValue(),selectedInterface.getMaxMoneyValue()));
			this.checkFee.setText(this.selectedInterface.getFeeValue());
			// Choosing an interface always resets the bank to that interface's first bank, so a
			// bank picked earlier never carries over; with no banks, selectedBank becomes null and
			// commit shows the no-bank toast.
			if(this.selectedInterface.getAllBanks() != null && this.selectedInterface.getAllBanks().size() > 0){
				this.selectedBank = this.selectedInterface.getAllBanks().get(0);
				this.bankTextView.setText(this.selectedBank.getBankNameValue());
			}else{
				this.selectedBank = null;
				this.bankTextView.setText("");

			}
		}else{
			this.bankTextView.setText("");
			this.checkFee.setText("");
			this.limitPrice.setText("");
			this.interfaceTextView.setText("");
		}
	}
	
	private void setTotalText(ArrayList<GetInterfacesEntity.Order> orders){
		if(orders != null){
			// Only checked orders are summed, each amount parsed from its string: checked 12.5 and
			// 3 with an unchecked 100 shows "15.5". A non-numeric amount makes Float.parseFloat
			// throw NumberFormatException.
			float totalMoney = 0;
			for(GetInterfacesEntity.Order o : orders){
				if(o.isChecked()){
					totalMoney += Float.parseFloat(o.getOrderMoneyValue());
				}
			}
			this.checkTotal.setText(String.valueOf(totalMoney));
		}else{
			this.checkTotal.setText("");

		}
	}
	
	private AlertDialog createAllInterfacesDialog(){
		View contentView = this.getLayoutInflater().inflate(R.layout.alertdialog_selectinterface, null);
		RadioGroup group = (RadioGroup)contentView.findViewById(R.id.allinterfaces_group);
		group.removeAllViews();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(this.getResources().getString(R.string.confirm), new SelectInterfaceDialogButtonOnClickListener(group));
		builder.setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		// Each radio button's id is its position (0, 1, 2…) and its tag is the Interface object,
		// so the confirm listener gets the chosen object back from the checked id.
		int i=0;
		for(GetInterfacesEntity.Interface interfaceCheck : this.getInterfaceEntity.getAllInterface()){
			RadioButton button = new RadioButton(this);
			button.setText(interfaceCheck.getInterfaceNameValue());
			button.setTag(interfaceCheck);
			button.setId(i++);
			group.addView(button);
		}
		dialog.setView(contentView);
		dialog.setTitle(R.string.please_select_interface);
		return dialog;
	}
	
	private AlertDialog createAllBanksDialog(){
		// Reuses the interface dialog layout and title but fills the group from
		// selectedInterface's banks, so selectedInterface must be set and have a bank list before
		// this is called.
		View contentView = this.getLayoutInflater().inflate(R.layout.alertdialog_selectinterface, null);
		RadioGroup group = (RadioGroup)contentView.findViewById(R.id.allinterfaces_group);
		group.removeAllViews();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(this.getResources().getString(R.string.confirm), new SelectBankDialogButtonOnClickListener(group));
		builder.setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		int i=0;
		for(GetInterfacesEntity.Bank bank : this.selectedInterface.getAllBanks()){
			RadioButton button = new RadioButton(this);
			button.setText(bank.getBankNameValue());
			button.setTag(bank);
			button.setId(i++);
			group.addView(button);
		}
		dialog.setView(contentView);
		dialog.setTitle(R.string.please_select_interface);
		return dialog;
	}
	
	private void commit(){
		if(this.selectedInterface != null){
			String orderlist = null;
			// Builds a quoted, comma-separated id list: checked ids 7 and 9 give "'7','9',", and
			// the substring below drops the trailing comma to send "'7','9'".
			for(GetInterfacesEntity.Order o : this.selectedInterface.getAllOrders()){
				if(o.isChecked()){
					if(orderlist == null){
						orderlist = "'" + o.getOrderIdValue() + "',";
					}else{
						orderlist += "'" + o.getOrderIdValue() + "',";
					}
				}
			}
			// Checked orders with no bank show the no-bank toast, checked orders with a bank are
			// submitted, and no checked order asks the user to pick one.
			if(orderlist != null && this.selectedBank == null){
				this.showToast(R.string.check_no_bank);
			}else if(orderlist != null){
				submitCheckEntity = new SubmitCheckEntity(this);
				submitCheckEntity.setInterfaceIdParam(this.selectedInterface.getInterfaceIdValue());
				submitCheckEntity.setBankIdParam(this.selectedBank.getBankCardIdValue());
				submitCheckEntity.setOrderIdListParam(orderlist.substring(0, orderlist.length() - 1));
				submitCheckEntity.createParams();
				this.showNetWaitingDialog();
				NetUtils.getInstence().sendGetByPool(SUBMITCHECKREQUESTCODE, submitCheckEntity, callBack,false);
			}else{
				this.showToast(R.string.please_select_check_order);
			}
		}else{
			// With no interface selected there is nothing to submit, so only a fixed message is
			// shown.
			this.showToast("无可结算订单");
		}
	}
	
	private void setCheckList(){
		if(this.selectedInterface != null){
			// A new adapter is set on each call and the total is recomputed from the same orders;
			// the null branch gives an empty list and a blank total.
			this.checkList.setAdapter(new CheckListViewAdapter(this.selectedInterface.getAllOrders()));
			this.setTotalText(this.selectedInterface.getAllOrders());
		}else{
			this.checkList.setAdapter(new CheckListViewAdapter(null));
			this.setTotalText(null);
		}
	}
	
	class CheckActivityHttpCallBack implements HttpSendGetCallBack{
		/**
		 * Counts responses to the two load requests; the waiting dialog closes when the count
		 * reaches 1 after an interface load or 2 after an order-list load, and the counter is then
		 * reset to zero.
		 */
		private int requestSetNum = 0;
		@Override
		public void onResult(int requestCode, int httpStatusCode, String result) {
			if(requestCode == GETINTERVACEREQUESTCODE){
				requestSetNum++;
				if(httpStatusCode == 200){
					// The response is parsed here, but views are only touched in the handler,
					// which was created on the main thread in init.
					getInterfaceEntity.setCallBackParams(result);
					handler.sendEmptyMessage(GETINTERVACEREQUESTCODE);
					if(requestSetNum == 1){
						requestSetNum = 0;
						closeNetWaitingDialog();
					}
				}else{
					closeNetWaitingDialog();
					showToast(R.string.check_net);
					// A failed load closes the activity, since the screen cannot be used without
					// this data.
					finish();
				}
			}else if(requestCode == GETORDERLISTREQUESTCODE){
				requestSetNum++;
				if(httpStatusCode == 200){
					getOrderListEntity.setCallBackParams(result);	
					handler.sendEmptyMessage(GETORDERLISTREQUESTCODE);
					if(requestSetNum == 2){
						requestSetNum = 0;
						closeNetWaitingDialog();
					}
				}else{
					closeNetWaitingDialog();
					showToast(R.string.check_net);
					finish();
				}
			}else if(requestCode == SUBMITCHECKREQUESTCODE){
				closeNetWaitingDialog();
				if(httpStatusCode == 200){
					submitCheckEntity.setCallBackParams(result);
					Message msg = new Message();
					msg.obj = submitCheckEntity.getResultValue();
					msg.what = SUBMITCHECKREQUESTCODE;
					handler.sendMessage(msg);
					// After a successful submit the interfaces are fetched again, and the handler
					// then resets the selection to the first interface and its first bank.
					getInterfaces();
				}else{
					// A failed submit keeps the activity and the current selection, so the user
					// can submit again.
					showToast(R.string.check_net);
				}
			}
		}
	}
	
	class CheckActivityOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.interfaceText:
				if(getInterfaceEntity.getAllInterface().size() > 0){
					// The dialog is shown only once the handler has built it and while it is not
					// already on screen, so repeated taps do not open it twice.
					if(selectInterfaceDialog != null&&(!selectInterfaceDialog.isShowing())){
						selectInterfaceDialog.show();
					}
				}else{
					showToast(R.string.check_no_interfaces);
				}
				break;
			case R.id.bankTextView:
				if(selectedInterface != null && selectedInterface.getAllBanks().size() > 0){
					if(selectBankDialog != null&&(!selectBankDialog.isShowing())){
						selectBankDialog.show();
					}
				}else{
					showToast(R.string.check_no_bank);
				}
				break;
			case R.id.commit:
				commit();
			default:
				break;
			}
		}
	}
	
	/**
	 * Shows one row per order with a checkbox; the checked flag is written straight into the Order
	 * objects, which setTotalText and commit read back.
	 */
	class CheckListViewAdapter extends BaseAdapter {

		private ArrayList<GetInterfacesEntity.Order> allorders = null;
		
		public CheckListViewAdapter(ArrayList<GetInterfacesEntity.Order> allorders){
			this.allorders = allorders;
		}
		
		@Override
		public int getCount() {
			return allorders != null ? allorders.size():0;
		}

		@Override
		public Object getItem(int index) {
			return allorders != null ? allorders.get(index):null;
		}

		@Override
		public long getItemId(int index) {
			// The row id is simply its position in the list.
			return allorders != null ? index:0;
		}
		
		/**
		 * Holder caches a row's child views in the row's tag, so a recycled row skips the
		 * findViewById lookups.
		 */
		class Holder{
			TextView orderIdView;
			TextView orderMoneyView;
			CheckBox selectedCheckBox;
		}

		
		public View getView(final int index, View convertView, ViewGroup viewgroup) {
			Holder holder;
			if(convertView==null){
				holder = new Holder();
				convertView=LayoutInflater.from(CheckActivity.this).inflate(R.layout.orderlist_adapter_layout, null);
				holder.orderIdView = (TextView) convertView.findViewById(R.id.order_id);
				holder.orderMoneyView = (TextView) convertView.findViewById(R.id.order_money);
				holder.selectedCheckBox = (CheckBox) convertView.findViewById(R.id.orderlist_checked);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.orderIdView.setText(allorders.get(index).getOrderNumberValue());
			holder.orderMoneyView.setText(allorders.get(index).getOrderMoneyValue());
			// drop the listener of a recycled row so it does not change the previous order
			holder.selectedCheckBox.setOnCheckedChangeListener(null);
			holder.selectedCheckBox.setChecked(allorders.get(index).isChecked());
			holder.selectedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
					// index is the position bound in this getView call; because the listener is
					// re-registered on every bind, it always updates the order the row currently
					// shows.
					allorders.get(index).setChecked(ischecked);
					setTotalText(allorders);
				}
			});
			return convertView;
		}
		
	}
	
	class SelectInterfaceDialogButtonOnClickListener implements DialogInterface.OnClickListener{
		RadioGroup group;
		public SelectInterfaceDialogButtonOnClickListener(RadioGroup group){
			this.group = group;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById then
			// returns null, so confirming without a choice leaves the selection unchanged.
			if(group.findViewById(group.getCheckedRadioButtonId()) != null){
				selectedInterface = (GetInterfacesEntity.Interface) group.findViewById(group.getCheckedRadioButtonId()).getTag();
				setInterfaceDetails();
				setCheckList();
				// The bank dialog is rebuilt from the newly chosen interface's banks, replacing
				// the one built for the previous interface.
				selectBankDialog = createAllBanksDialog();
			}
			
		}
	}
	
	class SelectBankDialogButtonOnClickListener implements DialogInterface.OnClickListener{
		RadioGroup group;
		public SelectBankDialogButtonOnClickListener(RadioGroup group){
			this.group = group;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(group.findViewById(group.getCheckedRadioButtonId()) != null){
				selectedBank = (GetInterfacesEntity.Bank) group.findViewById(group.getCheckedRadioButtonId()).getTag();
				// The name shown comes from the Bank object stored as the checked button's tag.
				bankTextView.setText(selectedBank.getBankNameValue());
			}else{
				bankTextView.setText("");
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class CheckActivityHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// This runs on every interface load, including the reload after a submit; the dialog
			// is rebuilt and the first interface and its first bank become the selection. If the
			// response has no interfaces, selectedInterface keeps its earlier value.
			if(msg.what == GETINTERVACEREQUESTCODE){
				selectInterfaceDialog = createAllInterfacesDialog();
				if(getInterfaceEntity.getAllInterface() != null && getInterfaceEntity.getAllInterface().size() > 0){
					selectedInterface = getInterfaceEntity.getAllInterface().get(0);
					if(selectedInterface.getAllBanks().size() > 0){
						selectedBank = selectedInterface.getAllBanks().get(0);
						bankTextView.setText(selectedBank.getBankNameValue());
						selectBankDialog = createAllBanksDialog();
					}		
				}
				setInterfaceDetails();
				setCheckList();
			}else if(msg.what == GETORDERLISTREQUESTCODE){
				setCheckList();				
			}else if(msg.what == SUBMITCHECKREQUESTCODE){
				// A result of "true" counts as success; any other value is shown to the user as
				// the message text.
				if("true".equals(msg.obj)){
					showToast(R.string.check_suc);
				}else{
					showToast((String) msg.obj);
				}
			}
			super.handleMessage(msg);
		}
	}
}
