/*
 * Drives the login screen and runs an update check as soon as it opens. onCreate binds the views
 * and fills the username field if the stored remember flag is set. It then sends the update
 * request with code UPDATE_CODE. The callback parses a 200 reply into checkEntity and posts a
 * message, and the handler shows the update prompt. A valid login passes the typed credentials to
 * LoginingActivity and finishes this screen. Back navigation goes to MainActivity.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.entity.Check4UpdateEntity;
import com.example.helper.CommonHelper;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

public class LoginActivity extends CommonActivity {
	/**
	 * Request code shared by upData, the callback's switch and the handler's switch, so all three
	 * stay matched through this one constant.
	 */
	private final int UPDATE_CODE = 1;

	private Check4UpdateEntity checkEntity;

	private LoginActivityHandler handler;
	private LoginActivityCallBack callBack;

	/**
	 * Request codes passed to startActivityForResult when opening RegistActivity and
	 * FindPasswordActivity.
	 */
	private int registActivityForResultCode = 1;
	private int findPasswordActivityForResultCode = 2;

	private EditText username = null;
	private EditText password = null;
	private CheckBox remberPassword = null;
	private TextView findPassword = null;
	private Button loginBtn = null;
	private Button registerBtn = null;

	private LoginOnClieckListener loginListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// init must run before upData, because the request needs callBack, and the later reply
		// needs handler.
		init();
		upData();
	}

	private void init() {
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		remberPassword = (CheckBox) findViewById(R.id.rememberme);
		findPassword = (TextView) findViewById(R.id.recoveryPassword);
		loginBtn = (Button) findViewById(R.id.login);
		registerBtn = (Button) findViewById(R.id.register);
		loginListener = new LoginOnClieckListener();
		loginBtn.setOnClickListener(loginListener);
		remberPassword.setOnClickListener(loginListener);
		registerBtn.setOnClickListener(loginListener);
		findPassword.setOnClickListener(loginListener);
		// The remember flag is read twice here: once to decide whether to prefill the username,
		// once to set the checkbox. On first run both use the default of true.
		setRemberPasswordToView();
		remberPassword.setChecked(getRemberPasswordStatus());
		callBack = new LoginActivityCallBack();
		handler = new LoginActivityHandler();
	}
	/**
	 * Opens the waiting dialog that the callback closes on every reply with UPDATE_CODE, whatever
	 * its result code. checkEntity must have createParams called before sending. The same instance
	 * later receives the parsed reply.
	 */
	private void upData() {
		showNetWaitingDialog();
		checkEntity = new Check4UpdateEntity(this);
		checkEntity.createParams();
		NetUtils.getInstence().sendGetByPool(UPDATE_CODE, checkEntity, callBack,
				false);
	}

	/**
	 * Checks username before password, so only one error shows at a time. With both fields empty,
	 * only the username field gets the error. Whitespace-only input counts as non-empty and
	 * passes.
	 */
	private boolean loginValid(String username, String password) {
		boolean result = false;
		if (username == null || "".equals(username)) {
			this.username.setError(getResources().getString(
					R.string.please_input));
		} else if (password == null || "".equals(password)) {
			this.password.setError(getResources().getString(
					R.string.please_input));
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * On 200 the reply is parsed into checkEntity and shown through the handler. Any other result
	 * code only shows a connection toast.
	 */
	private class LoginActivityCallBack implements HttpSendGetCallBack {

		@Override
		public void onResult(int requestCode, int resultCode, String result) {
			switch (requestCode) {
			case UPDATE_CODE:

				closeNetWaitingDialog();
				if (resultCode == 200) {
					checkEntity.setCallBackParams(result);
					// Posting requestCode makes msg.what equal UPDATE_CODE in the handler. The
					// handler is created in onCreate, so the prompt is shown on the main thread.
					handler.sendEmptyMessage(requestCode);
				} else {
					showToast(R.string.check_net);
				}
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class LoginActivityHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CODE:
				CommonHelper.showUpDate(LoginActivity.this, checkEntity);
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * One listener serves all four clickable views and dispatches on the view id.
	 */
	class LoginOnClieckListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.login:
				String username = LoginActivity.this.username.getText()
						.toString();
				String password = LoginActivity.this.password.getText()
						.toString();
				if (LoginActivity.this.loginValid(username, password)) {
					Intent intent = new Intent(LoginActivity.this,
							LoginingActivity.class);
					intent.putExtra("username", username);
					intent.putExtra("password", password);
					// This screen finishes here. When the login fails, LoginingActivity opens a
					// fresh LoginActivity.
					startActivityAndFinishMySelf(intent);
				}
				break;
			case R.id.register:
				Intent intent = new Intent(LoginActivity.this,
						RegistActivity.class);
				startActivityForResult(intent, registActivityForResultCode);
				break;
			case R.id.rememberme:
				saveRemberPasswordStatus();
				break;
			case R.id.recoveryPassword:
				Intent intent2 = new Intent(LoginActivity.this,
						FindPasswordActivity.class);
				startActivityForResult(intent2,
						findPasswordActivityForResultCode);
				break;
			}
		}
	}

	/**
	 * Stores the checkbox state in this activity's own preferences on every click of the checkbox.
	 * The username is kept separately, in the shared "username" file.
	 */
	private void saveRemberPasswordStatus() {
		SharedPreferences sharePreference = getPreferences(Context.MODE_PRIVATE);
		sharePreference.edit()
				.putBoolean("remberPassword", remberPassword.isChecked())
				.commit();
		if (!remberPassword.isChecked()) {
			sharePreference.edit().remove("remberPassword");
		}
	}

	/**
	 * Returns true when nothing has been saved yet, so remembering is on by default.
	 */
	private boolean getRemberPasswordStatus() {
		return getPreferences(Context.MODE_PRIVATE).getBoolean(
				"remberPassword", true);
	}

	/**
	 * Reads the username that LoginingActivity.savePassword writes after a successful login. The
	 * field stays empty when the flag is off, and gets an empty string when nothing is stored.
	 */
	private void setRemberPasswordToView() {
		SharedPreferences sharePreference = getSharedPreferences("username",
				Context.MODE_PRIVATE);
		boolean remberPasswordStatus = getRemberPasswordStatus();
		if (remberPasswordStatus) {
			String username = sharePreference.getString("username", "");
			LoginActivity.this.username.setText(username);
		}

	}

	/**
	 * ACTION_DIAL only opens the dialer with the hotline number filled in; the user still places
	 * the call.
	 */
	public void callHotLine(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:"
						+ getResources().getString(R.string.service_hotline)));
		startActivity(intent);
	}

	/**
	 * Opens the same screen, with the same request code, as the recoveryPassword click.
	 */
	public void roRecovery(View v) {

		Intent intent = new Intent(LoginActivity.this,
				FindPasswordActivity.class);
		startActivityForResult(intent, findPasswordActivityForResultCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces this screen with MainActivity and slides it in from the left.
	 */
	private void goBack() {
		startActivityAndFinishMySelf(new Intent(LoginActivity.this,
				MainActivity.class));
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	public void goBack(View v) {
		goBack();
	}
}
