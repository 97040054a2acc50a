/*
 * Robolectric tests of the account screens against the backend that AppTest starts and resets
 * before each test. They cover the login form and its hand-off, the remembered username, login
 * success and failure, registration, the three-step password recovery, password change, the user
 * centre, logout, the update check and NetUtils' form bodies. Each test drives views with type and
 * click, then lets waitUntil run the main looper until the network reply has shown. logIn runs
 * LoginingActivity alone with frames paused and returns it destroyed, and follow then starts
 * whatever it launched.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.activities.ChangePasswordActivity;
import com.example.activities.FindPasswordActivity;
import com.example.activities.LoginActivity;
import com.example.activities.LoginingActivity;
import com.example.activities.MainActivity;
import com.example.activities.RegistActivity;
import com.example.entity.LoginEntity;
import com.example.entity.RegistEntity;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

public class AccountTest extends AppTest {

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static AlertDialog latestDialog() {
		// Null until a dialog has been shown; callers check its title or message, since it may be
		// one shown earlier.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Logs in through LoginingActivity as LoginActivity hands it on, and destroys it once it has
	 * finished, as the host does. Its loading animation runs until then, so meanwhile frames run
	 * only as waitUntil moves the clock.
	 */
	private static android.app.Activity logIn(String username, String password) {
		// While the choreographer is paused, AppTest's idle advances the clock in 16 ms steps, so
		// the never-ending loading animation cannot keep the looper busy.
		ShadowChoreographer.setPaused(true);
		Intent intent = new Intent(app(), LoginingActivity.class).putExtra("username", username).putExtra("password", password);
		ActivityController<LoginingActivity> logining = Robolectric.buildActivity(LoginingActivity.class, intent).setup();
		// LoginingActivity finishes itself once the login reply is handled, whether it succeeded
		// or failed.
		waitUntil(logining.get()::isFinishing);
		// Finishing alone does not destroy the activity here, so the test drives the rest of the
		// lifecycle as the host would.
		logining.pause().stop().destroy();
		ShadowChoreographer.setPaused(false);
		// The returned activity is already destroyed; it serves only for looking up what it
		// started and the views it held.
		return logining.get();
	}

	@Test
	public void loginFormChecksForUpdateAndHandsTheLoginOn() {
		LoginActivity login = start(LoginActivity.class);
		// The update check runs as the login screen starts, so the wait ends when a dialog title
		// names release 1.1.
		waitUntil(() -> latestDialog() != null && String.valueOf(shadowOf(latestDialog()).getTitle()).contains("1.1"));
		click(login, R.id.login);
		// An empty username sets the error on that field and stops before the password field is
		// checked.
		assertEquals(login.getString(R.string.please_input), ((EditText) login.findViewById(R.id.username)).getError());
		type(login, R.id.username, "merchant");
		click(login, R.id.login);
		assertEquals(login.getString(R.string.please_input), ((EditText) login.findViewById(R.id.password)).getError());
		// No activity starts while either field is empty.
		assertNull(shadowOf(login).getNextStartedActivity());
		type(login, R.id.password, "123456");
		click(login, R.id.login);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("123456", next.getStringExtra("password"));
		// The hotline action starts an intent whose data is "tel:" plus the service_hotline
		// string.
		login.callHotLine(null);
		assertEquals("tel:" + login.getString(R.string.service_hotline), shadowOf(login).getNextStartedActivity().getDataString());
	}

	@Test
	public void rememberedUsernameIsFilledIn() {
		// A successful login stores the username, and the next login screen fills it in.
		logIn("merchant", "123456");
		LoginActivity login = start(LoginActivity.class);
		assertEquals("merchant", text(login, R.id.username));
		// Clicking rememberme here turns remembering off, so a freshly started login screen shows
		// an empty username.
		click(login, R.id.rememberme);
		assertEquals("", text(start(LoginActivity.class), R.id.username));
	}

	@Test
	public void loginOpensMainAndWrongPasswordReturnsWithServersMessage() {
		android.app.Activity logining = logIn("merchant", "wrong");
		// The failure toast shows the server's own message text, and then LoginingActivity hands
		// back to the login screen with the app still logged out.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		follow(logining, LoginActivity.class);
		assertTrue(!app().isLogin());
		logining = logIn("merchant", "123456");
		// After a success, the loading letter's animation is cleared, and ten 100 ms steps of
		// looper time with frames paused must not start it again.
		View letter = logining.findViewById(R.id.id_loading_l);
		letter.clearAnimation();
		ShadowChoreographer.setPaused(true);
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertNull(letter.getAnimation());
		}
		ShadowChoreographer.setPaused(false);
		follow(logining, MainActivity.class);
		assertTrue(app().isLogin());
		// Login stores the username in the "username" preferences file under the key "username".
		assertEquals("merchant", app().getSharedPreferences("username", Context.MODE_PRIVATE).getString("username", null));
	}

	@Test
	public void registerNeedsReferrerAndNewAccountCanLogIn() {
		RegistActivity regist = start(RegistActivity.class);
		type(regist, R.id.username, "shop2");
		type(regist, R.id.password, "pw2");
		type(regist, R.id.repeatPassword, "pw3");
		// Checks run in order: the repeat password must match first, then the referrer field must
		// be filled in.
		click(regist, R.id.regist_btn);
		assertEquals(regist.getString(R.string.repeatpassword_password_same), ((EditText) regist.findViewById(R.id.repeatPassword)).getError());
		type(regist, R.id.repeatPassword, "pw2");
		click(regist, R.id.regist_btn);
		assertEquals(regist.getString(R.string.please_input), ((EditText) regist.findViewById(R.id.recomendperson_id)).getError());
		type(regist, R.id.recomendperson_id, "nobody");
		click(regist, R.id.regist_btn);
		// The server rejects an unknown referrer, and its message appears as a toast.
		waitUntil(() -> "推荐人不存在".equals(ShadowToast.getTextOfLatestToast()));
		type(regist, R.id.recomendperson_id, "merchant");
		type(regist, R.id.trueName, "李四");
		click(regist, R.id.regist_btn);
		// A successful registration finishes the screen, and the new account can log in at once.
		waitUntil(regist::isFinishing);
		assertEquals(regist.getString(R.string.regist_success), ShadowToast.getTextOfLatestToast());
		follow(logIn("shop2", "pw2"), MainActivity.class);
	}

	@Test
	public void findPasswordGoesThroughItsThreeSteps() throws Exception {
		FindPasswordActivity find = start(FindPasswordActivity.class);
		type(find, R.id.username, "nobody");
		click(find, R.id.checkUsername);
		// An unknown user has no security question, so the answer step stays hidden.
		waitUntil(() -> find.getString(R.string.have_not_setted_passwordqnawer).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, find.findViewById(R.id.checkAnswerLayout).getVisibility());
		type(find, R.id.username, "merchant");
		click(find, R.id.checkUsername);
		waitUntil(() -> find.findViewById(R.id.checkAnswerLayout).getVisibility() == View.VISIBLE);
		// The second step shows the account's question; a wrong answer brings the server's toast,
		// and the right one reveals the new-password step.
		assertEquals("我的出生地是？", text(find, R.id.recoveryQuestion));
		type(find, R.id.answer, "上海");
		click(find, R.id.sumitAnswer);
		waitUntil(() -> "密保答案错误".equals(ShadowToast.getTextOfLatestToast()));
		type(find, R.id.answer, "北京");
		click(find, R.id.sumitAnswer);
		waitUntil(() -> find.findViewById(R.id.recoveryPasswordLayout).getVisibility() == View.VISIBLE);
		// Until the new password is set, a direct call with the old one still gets a 200 reply.
		assertTrue(call("type=GetUserInfo").startsWith("200 "));
		type(find, R.id.newPassword, "654321");
		type(find, R.id.repeatPassword, "654320");
		click(find, R.id.recoveryPassword);
		// The mismatch is caught on the repeat field before any request is sent.
		assertEquals(find.getString(R.string.findpassword_repeatpassword_password_same), ((EditText) find.findViewById(R.id.repeatPassword)).getError());
		type(find, R.id.repeatPassword, "654321");
		click(find, R.id.recoveryPassword);
		waitUntil(find::isFinishing);
		// Once the screen has finished, the new password logs in.
		follow(logIn("merchant", "654321"), MainActivity.class);
	}

	@Test
	public void changePasswordRefusesWrongOldOneAndSignsOutOnSuccess() {
		loggedIn();
		ChangePasswordActivity change = start(ChangePasswordActivity.class);
		type(change, R.id.oldPassword, "bad");
		type(change, R.id.newPassword, "abcdef");
		type(change, R.id.repeatPassword, "abcdeg");
		click(change, R.id.commit);
		// Mismatched new passwords are refused locally with a toast, before the server checks the
		// old password.
		assertEquals(change.getString(R.string.is_not_same), ShadowToast.getTextOfLatestToast());
		type(change, R.id.repeatPassword, "abcdef");
		click(change, R.id.commit);
		waitUntil(() -> change.getString(R.string.change_fail).equals(ShadowToast.getTextOfLatestToast()));
		type(change, R.id.oldPassword, "123456");
		click(change, R.id.commit);
		waitUntil(change::isFinishing);
		// Success finishes with result code 1 and signs the app out.
		assertEquals(1, shadowOf(change).getResultCode());
		assertTrue(!app().isLogin());
		MainActivity main = start(MainActivity.class);
		main.startActivityForResult(new Intent(main, ChangePasswordActivity.class), 1);
		// Receiving result 1 for request code 1 makes MainActivity finish and open the login
		// screen.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 1, null);
		waitUntil(main::isFinishing);
		follow(main, LoginActivity.class);
		// After the change, the new password logs in.
		follow(logIn("merchant", "abcdef"), MainActivity.class);
	}

	@Test
	public void userInfoFillsUserCenterWithMaskedPhone() {
		loggedIn();
		MainActivity main = start(MainActivity.class);
		View root = main.getWindow().getDecorView();
		// User info arrives over the network, so the wait is on the name field being filled.
		waitUntil(() -> "张三".equals(text(root, R.id.userinfo_username)));
		assertEquals("￥0.00", text(root, R.id.userinfo_userbalance));
		assertEquals("13812345678", text(root, R.id.userinfo_telphone));
		// The phone number keeps its first seven digits and shows **** for the last four:
		// 13812345678 becomes 1381234****.
		assertEquals("1381234****", text(root, R.id.userinfo_telephone));
		assertEquals("张三", text(root, R.id.function_username));
	}

	@Test
	public void logoutAsksThenSignsOutAndOpensLogin() {
		loggedIn();
		MainActivity main = start(MainActivity.class);
		main.logout(null);
		// In this confirmation dialog, the negative button is the one that signs out.
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(main::isFinishing);
		assertTrue(!app().isLogin());
		follow(main, LoginActivity.class);
	}

	@Test
	public void updateShowsTheNewerRelease() {
		MainActivity main = start(MainActivity.class);
		main.update(null);
		// The release's description appears as the dialog's message.
		waitUntil(() -> latestDialog() != null && String.valueOf(shadowOf(latestDialog()).getMessage()).contains("优化结算流程"));
	}

	@Test
	public void postSendsAFormBodyThatTheServerReadsInUtf8() {
		RegistEntity regist = new RegistEntity(app());
		regist.setUsernameParam("赵六");
		regist.setPasswordParam("123456");
		regist.setParentParam("merchant");
		// createParams builds the request parameters from the values set above, and sendPostByPool
		// sends them as a form body.
		regist.createParams();
		AtomicReference<String> reply = new AtomicReference<>();
		// The callback joins the result code and body, so code 200 with body "true" gives
		// "200true".
		HttpSendGetCallBack callBack = (requestCode, resultCode, result) -> reply.set(resultCode + result);
		NetUtils.getInstence().sendPostByPool(1, regist, callBack);
		waitUntil(() -> reply.get() != null);
		assertEquals("200true", reply.get());
		LoginEntity login = new LoginEntity(app());
		login.setUsernameParam("赵六");
		login.setPasswordParam("123456");
		login.createParams();
		reply.set(null);
		NetUtils.getInstence().sendGetByPool(1, login, callBack, false);
		waitUntil(() -> reply.get() != null);
		// Logging in by GET with the same non-ASCII username only succeeds if the server stored
		// the POSTed name correctly decoded as UTF-8.
		assertTrue(reply.get(), reply.get().startsWith("200") && reply.get().contains("success"));
	}
}
