/*
 * Lets the user pick a payment channel and one of its banks, enter an amount and a remark, submit
 * a pay order, and then ask for that order's status. Each network call goes through NetUtils
 * tagged with a request code. PayActivityHttpCallBack stores the response body in the matching
 * entity and posts the same code to PayActivityHandler, which updates the screen. The channel list
 * is loaded first, then a pay request built by pay(), then an optional status query started from
 * the result dialog. selectedChannel, selectedBank and payEntity carry the state shared between
 * these steps.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.entity.GetOrderStatusEntity;
import com.example.entity.GetUserChannelEntity;
import com.example.entity.GetUserChannelEntity.Banks;
import com.example.entity.GetUserChannelEntity.InterFaces;
import com.example.entity.PayEntity;
import com.example.helper.Baofoo_4_0;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

public class PayActivity extends CommonActivity {

	private TextView channelTextView;

	private TextView bankTextView;

	private Button searchButton;

	private TextView maxMoneyTextView;

	private TextView feesTextView;

	private TextView checkDurationTextView;

	private TextView payRestrictionTextView;

	private EditText goldEditText;

	private EditText remarkEditText;

	/**
	 * The channel dialog is built once, after the channel list arrives; the bank dialog is rebuilt
	 * by setChannelDetails whenever the selected channel changes.
	 */
	private AlertDialog selectInterfaceDialog;

	private AlertDialog selectBanksDialog;

	private PayActivityHttpCallBack callBack;

	private PayActivityHandler handler;

	private View.OnClickListener listener;

	private GetUserChannelEntity getUserChannelEntity;

	private GetOrderStatusEntity getOrderStatusEntity;

	/**
	 * These three codes tag both the NetUtils requests and the handler's Message.what values, so
	 * they must stay distinct from one another.
	 */
	private int GETUSERCHANNELENTITYCODE = 1;

	private int PAYREQUESTCODE = 2;

	private int GETORDERSTATUSCODE = 3;

	/**
	 * Stays null until a channel list with at least one entry arrives; the click listener's guards
	 * rely on this.
	 */
	private InterFaces selectedChannel = null;

	/**
	 * Null when the selected channel has no banks, and pay() refuses to send while it is null.
	 */
	private Banks selectedBank = null;

	/**
	 * Holds the last order sent by pay(); the pay response and the status query both read its
	 * order id.
	 */
	private PayEntity payEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// init must run first because it creates callBack, which getUserChannels passes to
		// NetUtils; it also clears the title before the real one is set.
		init();
		setActionBar(getString(R.string.pay_title));
		getUserChannels();
	}

	private void init() {
		setActionBar((String) null);
		callBack = new PayActivityHttpCallBack();
		handler = new PayActivityHandler();
		listener = new PayActivityOnclickListener();
		channelTextView = (TextView) findViewById(R.id.channelTextView);
		bankTextView = (TextView) findViewById(R.id.bankTextView);
		searchButton = (Button) findViewById(R.id.searchButton);
		maxMoneyTextView = (TextView) findViewById(R.id.max_money);
		feesTextView = (TextView) findViewById(R.id.fees);
		checkDurationTextView = (TextView) findViewById(R.id.check_duration);
		payRestrictionTextView = (TextView) findViewById(R.id.pay_restriction);
		goldEditText = (EditText) findViewById(R.id.goldEditText);
		remarkEditText = (EditText) findViewById(R.id.remarkEditText);
		channelTextView.setOnClickListener(listener);
		searchButton.setOnClickListener(listener);
		bankTextView.setOnClickListener(listener);
		payRestrictionTextView.setOnClickListener(listener);

	}

	private void getUserChannels() {
		// Closed again by closeNetWaitingDialog at the end of the callback, whatever the request
		// code or result.
		showNetWaitingDialog();
		getUserChannelEntity = new GetUserChannelEntity(this);
		getUserChannelEntity.createParams();
		NetUtils.getInstence().sendGetByPool(GETUSERCHANNELENTITYCODE, getUserChannelEntity, callBack,
				false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity and the key is still passed on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak")
	class PayActivityHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GETUSERCHANNELENTITYCODE) {
				// The first channel becomes the default selection, so its details and first bank
				// show without any tap.
				if (getUserChannelEntity.getAllInterFaces().size() > 0) {
					selectedChannel = getUserChannelEntity.getAllInterFaces().get(0);
					setChannelDetails();
					setBankDetials();
					selectInterfaceDialog = createAllInterfacesDialog();
				} else {
					showToast(R.string.no_channel_selected);
				}

			} else if (msg.what == PAYREQUESTCODE) {
				// Baofoo 4.0 channels are handled by the Baofoo_4_0 task instead of the pay web page
				if ("api_newbaofoo".equals(selectedChannel.getChannelIdValue())
						&& "30".equals(selectedChannel.getChannelTypeValue())) {
					new Baofoo_4_0(PayActivity.this, selectedChannel, payEntity).execute();
				} else {
					// The order id is appended with no separator, so the channel's pay URL must
					// already end where the id belongs.
					String url = selectedChannel.getPayUrlValue() + payEntity.getOrderIdValue();
					Intent intent = new Intent(PayActivity.this, PayWebView.class);
					intent.putExtra("url", Uri.parse(url).toString());
					// The status dialog opens before the web page starts, so it is waiting when
					// the user comes back from PayWebView.
					showPayResult();
					startActivity(intent);
				}

			} else if (msg.what == GETORDERSTATUSCODE) {

				// Only the exact string "true" counts as success; null or any other value shows
				// the failure text.
				showToast("true".equals(getOrderStatusEntity.getResultValue()) ? getResources().getString(
						R.string.pay_suc) : getResources().getString(R.string.pay_fail));
			}

			super.handleMessage(msg);
		}
	}

	class PayActivityHttpCallBack implements HttpSendGetCallBack {

		@Override
		public void onResult(int requestCode, int resultCode, String result) {

			// If the channel list fails, the screen closes because there is nothing to choose
			// from; pay and status failures only show a toast.
			if (requestCode == GETUSERCHANNELENTITYCODE) {
				if (resultCode == 200) {
					getUserChannelEntity.setCallBackParams(result);
					handler.sendEmptyMessage(GETUSERCHANNELENTITYCODE);
				} else {
					showToast(R.string.check_net);
					finish();
				}

			} else if (requestCode == PAYREQUESTCODE) {
				if (resultCode == 200) {
					payEntity.setCallBackParams(result);
					handler.sendEmptyMessage(PAYREQUESTCODE);
				} else {
					showToast(R.string.check_net);
				}

			} else if (requestCode == GETORDERSTATUSCODE) {
				if (resultCode == 200) {
					getOrderStatusEntity.setCallBackParams(result);
					handler.sendEmptyMessage(GETORDERSTATUSCODE);
				} else {
					showToast(R.string.check_net);
				}
			}
			closeNetWaitingDialog();
		}

	}

	class PayActivityOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.channelTextView:
				// Same condition the handler uses before building selectInterfaceDialog, so the
				// dialog exists whenever it is shown.
				if (getUserChannelEntity.getAllInterFaces() != null
						&& getUserChannelEntity.getAllInterFaces().size() > 0) {
					selectInterfaceDialog.show();
				} else {
					showToast(R.string.no_channel_selected);
				}
				break;
			case R.id.searchButton:
				if (selectedChannel != null) {
					pay();
				} else {
					showToast(R.string.please_select_interface);
				}
				break;
			case R.id.bankTextView:
				// The bank dialog is shown only when the current channel has banks; otherwise the
				// user is asked to choose a channel.
				if (selectedChannel != null && selectedChannel.getAllBanks().size() > 0) {
					selectBanksDialog.show();
				} else {
					showToast(R.string.please_select_interface);
				}
				break;
			case R.id.pay_restriction:
				showLimitRemark();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Checks run in order and the first failure stops with its own toast: amount not a number,
	 * channel maximum not a number, amount out of range, no bank. For example, with a maximum of
	 * "5000", an input of "6000" or "0" is out of range and "abc" is a format error.
	 */
	private void pay() {

		double gold = 0;

		try {
			gold = Double.parseDouble(goldEditText.getText().toString().trim());
		} catch (Exception e) {
			showToast(R.string.gold_formate_unleagal);
			return;
		}

		double maxMoney = 0;

		try {
			maxMoney = Double.parseDouble(selectedChannel.getMaxMoneyValue());
		} catch (Exception e) {
			showToast(R.string.getmaxmoney_erroe);
			return;
		}

		if (gold > maxMoney || gold <= 0) {
			showToast(R.string.gold_out_of_area);
			return;
		}

		if (selectedBank == null) {
			showToast(R.string.check_no_bank);
			return;
		}

		payEntity = new PayEntity(this);
		payEntity.setChannelIdParam(selectedChannel.getChannelIdValue());
		// Converting the double gives its Java text form, so an input of "100" is sent as "100.0".
		payEntity.setGoldParam(gold + "");
		// selectedBank is set only by setBankDetials or the bank dialog, and is null when the
		// channel has no banks.
		payEntity.setPayItemParam(selectedBank.getBankIdValue());
		payEntity.setRemardParam(remarkEditText.getText().toString());
		// Called only after every parameter setter above, so the request is built from the
		// complete set of values.
		payEntity.createParams();
		showNetWaitingDialog();
		NetUtils.getInstence().sendGetByPool(PAYREQUESTCODE, payEntity, callBack, false);

	}

	/**
	 * Each channel becomes a radio button whose tag holds the channel object; the confirm listener
	 * reads the tag of the checked button back.
	 */
	private AlertDialog createAllInterfacesDialog() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View layout = layoutInflater.inflate(R.layout.alertdialog_selectinterface, null);
		RadioGroup group = (RadioGroup) layout.findViewById(R.id.allinterfaces_group);
		// The group is emptied before it is filled, so the dialog lists only the channels added
		// below.
		group.removeAllViews();
		Builder builder = new Builder(this);
		builder.setPositiveButton(getResources().getString(R.string.confirm), new SelectInterfaceDialogButtonOnClickListener(
				group));
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog ad = builder.create();
		int id = 0;
		for (InterFaces channel : getUserChannelEntity.getAllInterFaces()) {
			RadioButton button = new RadioButton(this);
			button.setText(channel.getChannelNameValue());
			button.setTag(channel);
			// Ids are the list index, 0 to n-1; the listener looks them up with
			// group.findViewById, which searches only this group.
			button.setId(id++);
			group.addView(button);
		}
		ad.setView(layout);
		ad.setTitle(R.string.please_select_interface);
		return ad;
	}

	/**
	 * Does nothing when no channel is selected; otherwise it shows the channel's limit text as
	 * HTML in a WebView inside a dialog.
	 */
	private void showLimitRemark() {
		Builder b = new Builder(this);
		b.setTitle(getResources().getString(R.string.pay_restriction));
		WebView webview = new WebView(this);
		if (selectedChannel != null) {
			String html = selectedChannel.getLimitRemarkValue();
			webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			b.setView(webview);
			b.show();
		}
	}

	/**
	 * Mirrors createAllInterfacesDialog, using the same layout and radio-button pattern, but lists
	 * the selected channel's banks.
	 */
	private AlertDialog createAllBanksDialog() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View layout = layoutInflater.inflate(R.layout.alertdialog_selectinterface, null);
		RadioGroup group = (RadioGroup) layout.findViewById(R.id.allinterfaces_group);
		group.removeAllViews();
		Builder builder = new Builder(this);
		builder.setPositiveButton(getResources().getString(R.string.confirm),
				new SelectBankDialogButtonOnClickListener(group));
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog ad = builder.create();
		int id = 0;
		for (Banks bank : selectedChannel.getAllBanks()) {
			RadioButton button = new RadioButton(this);
			button.setText(bank.getBankNameValue());
			button.setTag(bank);
			button.setId(id++);
			group.addView(button);
		}
		ad.setView(layout);
		ad.setTitle(R.string.please_select_interface);
		return ad;
	}

	/**
	 * Also rebuilds the bank dialog so that it lists the banks of the channel now selected.
	 */
	private void setChannelDetails() {
		if (selectedChannel != null) {
			channelTextView.setText(selectedChannel.getChannelNameValue());
			maxMoneyTextView.setText(selectedChannel.getMaxMoneyValue());
			feesTextView.setText(selectedChannel.getFeePreceValue());
			checkDurationTextView.setText(selectedChannel.getLiftCycleValue());
			selectBanksDialog = createAllBanksDialog();
		}
	}

	class SelectInterfaceDialogButtonOnClickListener implements DialogInterface.OnClickListener {
		RadioGroup group;

		public SelectInterfaceDialogButtonOnClickListener(RadioGroup group) {
			this.group = group;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// With nothing checked the id is -1, findViewById returns null and the current
			// selection is kept.
			if (group.findViewById(group.getCheckedRadioButtonId()) != null) {
				selectedChannel = (InterFaces) group.findViewById(group.getCheckedRadioButtonId()).getTag();
				setChannelDetails();
				// Switching channel resets the bank to the new channel's first bank, or to null if
				// it has none.
				setBankDetials();
			}
		}
	}

	class SelectBankDialogButtonOnClickListener implements DialogInterface.OnClickListener {
		RadioGroup group;

		public SelectBankDialogButtonOnClickListener(RadioGroup group) {
			this.group = group;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (group.findViewById(group.getCheckedRadioButtonId()) != null) {
				selectedBank = (Banks) group.findViewById(group.getCheckedRadioButtonId()).getTag();
				bankTextView.setText(selectedBank.getBankNameValue());
			}
		}
	}

	/**
	 * The single button queries the status of the order in payEntity; the reply is shown as a
	 * toast by the handler.
	 */
	private void showPayResult() {
		Builder builder = new Builder(this);
		builder.setPositiveButton(getResources().getString(R.string.click_for_paydetails),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getOrderStatusEntity = new GetOrderStatusEntity(PayActivity.this);
						getOrderStatusEntity.setOrderIdValue(payEntity.getOrderIdValue());
						getOrderStatusEntity.createParams();
						showNetWaitingDialog();
						NetUtils.getInstence().sendGetByPool(GETORDERSTATUSCODE, getOrderStatusEntity, callBack, false);
					}
				}).show();
	}

	/**
	 * Picks the channel's first bank, or clears the bank and its label when the channel has none.
	 */
	private void setBankDetials() {
		if (selectedChannel.getAllBanks().size() > 0) {
			selectedBank = selectedChannel.getAllBanks().get(0);
			bankTextView.setText(selectedBank.getBankNameValue());
		} else {
			selectedBank = null;
			bankTextView.setText("");
		}
	}
}
