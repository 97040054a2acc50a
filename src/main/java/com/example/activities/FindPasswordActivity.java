/*
 * Recovers a forgotten password in three steps: fetch the security question for a username, check
 * the answer, then set a new password. Each button validates its fields, builds a request entity
 * and sends it through NetUtils under its own code. FindPasswordHttpCallBack reads the response
 * for that code and either shows a toast or posts to FindPasswordHandler, which moves the screen
 * to the next layout. The later steps read the username and answer fields again, so those still
 * hold what was sent in earlier steps.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.GetQuestionEntity;
import com.example.entity.RecoverPasswordEntity;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

/**
 * 找回密码Activity
 * 
 */
public class FindPasswordActivity extends CommonActivity {

	/**
	 * These three codes tell the responses apart. As plain, non-final fields they cannot be switch
	 * case labels, so the callback and handler compare them with if/else.
	 */
	private int GETQUESTIONCODE = 1;
	private int CHECKANSWER = 2;
	private int RECOVERPASSWORD = 3;

	private EditText username;
	private EditText newPassword;
	private EditText repeatPassword;
	private EditText answer;
	private Button checkUserNameBtn;
	private Button sumitAnswerBtn;
	private Button recoveryPasswordBtn;

	private LinearLayout getQuestionLayout;
	private LinearLayout checkAnswerLayout;
	private LinearLayout recoveryPasswordLayout;

	private FindPasswordHandler handler;
	private HttpSendGetCallBack callBack;
	private FindPassWordOnClickListener onClickListener;

	private GetQuestionEntity getQuestionEntity;
	private RecoverPasswordEntity recoverPassWordEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recovery);
		init();
		setActionBar(getString(R.string.passwordRecovery));
	}

	private void init() {
		handler = new FindPasswordHandler();
		username = (EditText) findViewById(R.id.username);
		newPassword = (EditText) findViewById(R.id.newPassword);
		repeatPassword = (EditText) findViewById(R.id.repeatPassword);
		answer = (EditText) findViewById(R.id.answer);
		checkUserNameBtn = (Button) findViewById(R.id.checkUsername);
		sumitAnswerBtn = (Button) findViewById(R.id.sumitAnswer);
		recoveryPasswordBtn = (Button) findViewById(R.id.recoveryPassword);

		getQuestionLayout = (LinearLayout) findViewById(R.id.getQuestionLayout);
		checkAnswerLayout = (LinearLayout) findViewById(R.id.checkAnswerLayout);
		recoveryPasswordLayout = (LinearLayout) findViewById(R.id.recoveryPasswordLayout);

		onClickListener = new FindPassWordOnClickListener();
		callBack = new FindPasswordHttpCallBack();

		checkUserNameBtn.setOnClickListener(onClickListener);
		sumitAnswerBtn.setOnClickListener(onClickListener);
		recoveryPasswordBtn.setOnClickListener(onClickListener);
	}

	/**
	 * 查询密保问题
	 * 
	 */
	private void getQuestion() {
		// Only an empty username stops the request; whitespace-only text passes and is sent as
		// typed.
		if (userNameValid()) {
			// The callback and handler read this field to parse and show the question, so it is
			// kept rather than made local.
			getQuestionEntity = new GetQuestionEntity(this);
			getQuestionEntity.setUsernameParam(username.getText().toString());
			getQuestionEntity.createParams();
			NetUtils.getInstence().sendGetByPool(GETQUESTIONCODE, getQuestionEntity, callBack, false);
		}
	}

	/**
	 * 校验密保答案
	 * 
	 */
	private void checkAnswer() {
		if (checkAnswerValid()) {
			recoverPassWordEntity = new RecoverPasswordEntity(this);
			recoverPassWordEntity.setAnswerParam(answer.getText().toString());
			recoverPassWordEntity.setUsernameParam(username.getText().toString());
			// At this step only the answer is checked, so no new password is sent; the real
			// password is sent in recoverPassword under the RECOVERPASSWORD code.
			recoverPassWordEntity.setNewPassWordParam(null);
			recoverPassWordEntity.createParams();
			NetUtils.getInstence().sendGetByPool(CHECKANSWER, recoverPassWordEntity, callBack, false);
		}
	}

	/**
	 * 找回密码
	 * 
	 */
	private void recoverPassword() {
		if (checkRecoveryPassword()) {
			// A fresh entity carries the answer again along with the new password, so this request
			// stands on its own instead of reusing the one from checkAnswer.
			recoverPassWordEntity = new RecoverPasswordEntity(this);
			recoverPassWordEntity.setAnswerParam(answer.getText().toString());
			recoverPassWordEntity.setUsernameParam(username.getText().toString());
			recoverPassWordEntity.setNewPassWordParam(newPassword.getText().toString());
			recoverPassWordEntity.createParams();
			NetUtils.getInstence().sendGetByPool(RECOVERPASSWORD, recoverPassWordEntity, callBack, false);
		}
	}

	private boolean userNameValid() {

		boolean isPassed = true;
		String usernameToValid = username.getText().toString();
		if (usernameToValid == null || "".equals(usernameToValid)) {
			isPassed = false;
			username.setError(getResources().getString(R.string.please_input));
		}

		return isPassed;
	}

	private boolean checkAnswerValid() {

		boolean isPassed = true;
		String answerToValid = answer.getText().toString();
		if (answerToValid == null || "".equals(answerToValid)) {
			isPassed = false;
			answer.setError(getResources().getString(R.string.please_input));
		}

		return isPassed;
	}

	/**
	 * Checks run in order and stop at the first failure, so only one field gets an error per
	 * click. For example, "abc" and "abd" pass both empty checks and set the mismatch error on the
	 * repeat field.
	 */
	private boolean checkRecoveryPassword() {

		boolean isPassed = false;
		String newPasswordToValid = newPassword.getText().toString();
		String repeatPasswordToValid = repeatPassword.getText().toString();

		if (newPasswordToValid == null || "".equals(newPasswordToValid)) {
			newPassword.setError(getResources().getString(R.string.please_input));
		} else if (repeatPasswordToValid == null || "".equals(repeatPasswordToValid)) {
			repeatPassword.setError(getResources().getString(R.string.please_input));
		} else if (!newPasswordToValid.equals(repeatPasswordToValid)) {
			repeatPassword.setError(getResources().getString(R.string.findpassword_repeatpassword_password_same));
		} else {
			isPassed = true;
		}

		return isPassed;
	}

	/**
	 * Hides the username step and shows the answer step; the handler calls it only after a
	 * question has been received.
	 */
	private void showCheckAnswerLayout() {
		getQuestionLayout.setVisibility(View.GONE);
		checkAnswerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the answer step; the new-password form becomes visible only once the server has
	 * accepted the answer.
	 */
	private void showRecoveryPasswordLayout() {
		checkAnswerLayout.setVisibility(View.GONE);
		recoveryPasswordLayout.setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	class FindPasswordHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GETQUESTIONCODE) {
				((TextView) findViewById(R.id.recoveryQuestion)).setText(getQuestionEntity.getResultValue());
				showCheckAnswerLayout();
			} else if (msg.what == CHECKANSWER) {
				showRecoveryPasswordLayout();
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * 
	 * 网络请求回调
	 * 
	 */
	class FindPasswordHttpCallBack implements HttpSendGetCallBack {

		/**
		 * Any status other than 200 shows the same network toast, whichever step sent the request.
		 */
		public void onResult(int type, int status, String result) {
			if (status == 200) {
				if (type == GETQUESTIONCODE) {
					// An empty body means the user has no security question set, so the screen
					// stays on the username step.
					if ("".equals(result)) {
						showToast(R.string.have_not_setted_passwordqnawer);
					} else {
						getQuestionEntity.setCallBackParams(result);
						handler.sendEmptyMessage(GETQUESTIONCODE);
					}
				} else if (type == CHECKANSWER) {
					// Only the exact text "true" counts as success; any other body is shown to the
					// user as the toast message.
					if ("true".equals(result)) {
						handler.sendEmptyMessage(CHECKANSWER);
					} else {
						showToast(result);
					}
				} else if (type == RECOVERPASSWORD) {
					if ("true".equals(result)) {
						showToast(R.string.password_recover_success);
						// Closing the activity after a successful reset ends the flow.
						finish();
					} else {
						showToast(result);
					}
				}
			} else {
				showToast(R.string.check_net);
			}
		}
	}

	/**
	 * 
	 * 点击事件监听器
	 * 
	 */
	class FindPassWordOnClickListener implements View.OnClickListener {
		/**
		 * Each of the three buttons starts one step; which button is visible depends on the layout
		 * currently shown.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.checkUsername:
				getQuestion();
				break;
			case R.id.sumitAnswer:
				checkAnswer();
				break;
			case R.id.recoveryPassword:
				recoverPassword();
				break;
			default:
				break;
			}
		}
	}
}
