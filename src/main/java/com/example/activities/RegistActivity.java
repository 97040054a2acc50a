/*
 * Collects the registration fields, validates the required ones, and sends them as a RegistEntity
 * through NetUtils. RegistHttpCallBack closes the waiting dialog, finishes the screen when the
 * result is "true", and otherwise shows the raw response.
 */
package com.example.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.entity.RegistEntity;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

public class RegistActivity extends CommonActivity {

	/**
	 * Tags the request so that the callback handles only responses to this registration call.
	 */
	private int registRequestCode = 1;
	private Button registBtn;
	private EditText username;
	private EditText password;
	private EditText repeatPassWord;
	private HttpSendGetCallBack callBack;
	private RegistOnClickListener btnOnClickListener;
	private RegistEntity registEntity;
	private EditText cardIdCard;
	private EditText phone;
	private EditText trueName;
	private EditText email;
	private EditText parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();
		setActionBar(getString(R.string.regist));

	}

	private void init() {
		callBack = new RegistHttpCallBack();
		btnOnClickListener = new RegistOnClickListener();
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		repeatPassWord = (EditText) findViewById(R.id.repeatPassword);
		registBtn = (Button) findViewById(R.id.regist_btn);
		registBtn.setOnClickListener(btnOnClickListener);
		trueName = (EditText) findViewById(R.id.trueName);
		email = (EditText) findViewById(R.id.email);
		cardIdCard = (EditText) findViewById(R.id.identityCard);
		phone = (EditText) findViewById(R.id.phone);
		parent = (EditText) findViewById(R.id.recomendperson_id);
	}

	private class RegistOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.regist_btn:
				regist();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The request is built and sent only after registValid passes, and the waiting dialog is shown
	 * first so that the callback can close it.
	 */
	private void regist() {
		String usernameStr = username.getText().toString();
		String passwordStr = password.getText().toString();
		if (registValid(usernameStr, passwordStr)) {
			showNetWaitingDialog();
			registEntity = new RegistEntity(this);
			registEntity.setUsernameParam(usernameStr);
			registEntity.setPasswordParam(passwordStr);
			registEntity.setTrueNameParam(trueName.getText().toString());
			registEntity.setEmailParam(email.getText().toString());
			registEntity.setCardIDParam(cardIdCard.getText().toString());
			registEntity.setPhoneParam(phone.getText().toString());
			registEntity.setParentParam(parent.getText().toString());
			registEntity.createParams();
			NetUtils.getInstence().sendGetByPool(registRequestCode, registEntity, callBack, false);
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure, placing an error on that field:
	 * username, password and repeat must be non-empty, repeat must equal password, and the
	 * referrer field must be non-empty. For example, password "abc" with repeat "abd" marks the
	 * repeat field. Name, email, card and phone are not checked.
	 */
	private boolean registValid(String username, String password) {
		boolean valid = false;
		String repeatPassword = repeatPassWord.getText().toString();
		if (username == null || "".equals(username)) {
			this.username.setError(getResources().getString(R.string.please_input));
		} else if (password == null || "".equals(password)) {
			this.password.setError(getResources().getString(R.string.please_input));
		} else if (repeatPassword == null || "".equals(repeatPassword)) {
			repeatPassWord.setError(getResources().getString(R.string.please_input));
		} else if (!repeatPassword.equals(password)) {
			repeatPassWord.setError(getResources().getString(R.string.repeatpassword_password_same));
		} else if (parent == null || "".equals(parent.getText().toString())) {
			parent.setError(getResources().getString(R.string.please_input));
		} else {
			valid = true;
		}
		return valid;
	}

	private class RegistHttpCallBack implements HttpSendGetCallBack {

		@Override
		public void onResult(int reuquestCode, int resultCode, String result) {
			if (reuquestCode == registRequestCode) {
				// The dialog is closed before the result code is checked, so it goes away on both
				// success and failure.
				closeNetWaitingDialog();
				if (resultCode == 200) {
					registEntity.setCallBackParams(result);
					// Only the exact string "true" counts as success; otherwise the whole response
					// body is shown as the message.
					if ("true".equals(registEntity.getResultValue())) {
						showToast(getResources().getString(R.string.regist_success));
						finish();
					} else {
						showToast(result);
					}
				} else {
					showToast(getResources().getString(R.string.check_net));
				}
			}
		}

	}

}
