/*
 * Changes the user's password and then signs the user out. Submitting validates the three fields
 * and sends the change request. An exact "true" reply triggers a sign-out request, and a 200 reply
 * to that clears the login flag, returns result code 1 and finishes. Both requests share one
 * callback and are told apart by their request codes.
 */
package com.example.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.entity.ChangePasswordEntity;
import com.example.entity.SignOutEntity;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

public class ChangePasswordActivity extends CommonActivity {
	private Button commitBtn;
	private EditText newPassword;
	private EditText oldPassword;
	private EditText repeatPassword;
	private ChangePasswordActivityOnClickListener listener;
	private ChangePasswordActivityCallBack callBack;
	private SignOutEntity signOutEntity;
	/**
	 * Codes 1 and 2 let the shared callback tell the change reply from the sign-out reply.
	 */
	private final int CHANGEPASSWORD_CODE = 0x1;
	private static final int SIGNOUT_CODE = 0x2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_password_reset);
		super.onCreate(savedInstanceState);
		init();
		setActionBar(getString(R.string.changepassword));
	}

	private void init() {
		listener = new ChangePasswordActivityOnClickListener();
		callBack = new ChangePasswordActivityCallBack();
		oldPassword = (EditText) findViewById(R.id.oldPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		repeatPassword = (EditText) findViewById(R.id.repeatPassword);
		commitBtn = (Button) findViewById(R.id.commit);
		commitBtn.setOnClickListener(listener);
	}

	/**
	 * Checks the old, new and repeat fields in that order and puts an error on the first empty
	 * one. Only when all three are filled are new and repeat compared: "abc" and "abd" give the
	 * mismatch toast and false.
	 */
	private boolean valiInformation() {
		boolean valid = false;
		if (oldPassword.getText().toString() == null
				|| "".equals(oldPassword.getText().toString())) {
			oldPassword.setError(getResources().getString(R.string.is_null));
		} else if (newPassword.getText().toString() == null
				|| "".equals(newPassword.getText().toString())) {
			newPassword.setError(getResources().getString(R.string.is_null));
		} else if (repeatPassword.getText().toString() == null
				|| "".equals(repeatPassword.getText().toString())) {
			repeatPassword.setError(getResources().getString(R.string.is_null));
		} else {
			if (!repeatPassword.getText().toString()
					.equals(newPassword.getText().toString())) {
				showToast(R.string.is_not_same);
			} else {
				valid = true;
			}
		}
		return valid;
	}

	private void commit() {
		if (valiInformation()) {
			// The waiting dialog is shown before the request and closed in the callback for either
			// code.
			showNetWaitingDialog();
			ChangePasswordEntity changePasswordEntity = new ChangePasswordEntity(
					this);
			changePasswordEntity.setNewPasswordParam(newPassword.getText()
					.toString());
			changePasswordEntity.setOldPasswordParam(oldPassword.getText()
					.toString());
			changePasswordEntity.createParams();
			NetUtils.getInstence().sendGetByPool(CHANGEPASSWORD_CODE,
					changePasswordEntity, callBack, false);
		}
	}

	/**
	 * Called only after a successful change, reusing the same callback with SIGNOUT_CODE.
	 */
	private void logout() {
		signOutEntity = new SignOutEntity(this);
		signOutEntity.createParams();
		showNetWaitingDialog();
		NetUtils.getInstence().sendGetByPool(SIGNOUT_CODE, signOutEntity,
				callBack, false);
	}

	private class ChangePasswordActivityCallBack implements
			HttpSendGetCallBack {

		@Override
		public void onResult(int requestCode, int httpResult, String result) {
			switch (requestCode) {
			case CHANGEPASSWORD_CODE:
				closeNetWaitingDialog();
				if (httpResult == 200) {
					// Only an exact "true" body counts as success, so any other reply, including
					// an empty one, shows the failure toast.
					if ("true".equals(result)) {
						showToast(R.string.change_suc);
						logout();
					} else {
						showToast(R.string.change_fail);
					}
				} else {
					showToast(R.string.check_net);
				}
				break;
			case SIGNOUT_CODE:
				closeNetWaitingDialog();
				if (httpResult == 200) {
					// The login flag is cleared only when sign-out returns 200; result code 1 is
					// returned to the starting activity.
					application.setLogin(false);
					setResult(1);
					finish();
				} else {
					showToast(R.string.check_net);
				}
				break;
			default:
				break;
			}
		}

	}

	private class ChangePasswordActivityOnClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commit:
				commit();
				break;

			default:
				break;
			}
		}

	}
}
