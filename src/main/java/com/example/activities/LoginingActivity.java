/*
 * Plays a looping "loading" animation while it sends the login request built from the "username"
 * and "password" extras. A 200 reply whose code value is "success" marks the application as logged
 * in. It also stores the username and moves on to MainActivity. Any other reply reopens
 * LoginActivity: with the server's message for a non-success code, or with a timeout toast
 * otherwise. The animation runs as a self-reposting handler over ten image views, one view each
 * 100 ms, until onDestroy clears it.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.example.application.MyApplication;
import com.example.entity.LoginEntity;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

/**
 * 登陆界面
 * 
 */

public class LoginingActivity extends CommonActivity {
	/**
	 * Matched by LoginHttpRequestCallBack to route the reply to loginCallBack.
	 */
	private final int loginRequestCode = 1;
	private String username;
	private String password;
	private LoginHttpRequestCallBack callBack;
	private LoginEntity loginEntity;
	/**
	 * Index of the next view to animate. It always stays within 0 to 9 because the handler wraps
	 * it modulo 10.
	 */
	private int loadingNum = 0;
	/**
	 * A pulse lasts LOADINGDUR in total, split into two 100 ms halves: grow and fade out, then
	 * shrink and fade back. With animationGap at 100, view 0 starts at 0 ms and peaks at 100 ms.
	 * View 1 starts about then, so neighbouring views overlap by one half.
	 */
	private static final long LOADINGDUR = 200;
	/**
	 * Alpha reached at the peak of each pulse; the second half fades back from it to 1.
	 */
	private static final float RATE_BEFORE = 0.5f;
	private int animationGap = 100;
	private ImageView loadingL;
	private ImageView loadingO;
	private ImageView loadingA;
	private ImageView loadingD;
	private ImageView loadingI;
	private ImageView loadingN;
	private ImageView loadingG;
	private ImageView loadingPoint1;
	private ImageView loadingPoint2;
	private ImageView loadingPoint3;
	/**
	 * The array order sets the animation order. Its length must stay 10 to match the modulo in the
	 * handler.
	 */
	private ImageView[] loadingImageViews = new ImageView[10];

	public static boolean loginMessageGot = false;
	public static boolean loginMessageDealed = false;

	@SuppressLint("HandlerLeak")
	private Handler loadingAnimationHandler = new Handler() {
		// Each message animates one view and schedules the next 100 ms later, so the ten views
		// pulse in turn until onDestroy; msg.what is not read.
		public void handleMessage(android.os.Message msg) {
			loadingImageViews[loadingNum]
					.startAnimation(getLoadingAnimation(LoginingActivity.this,
							loadingImageViews[loadingNum]));
			loadingNum++;
			// After the last view, 9 + 1 = 10 wraps to 0, restarting at the first view.
			loadingNum = loadingNum % 10;
			sendEmptyMessageDelayed(loadingNum, animationGap);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logining_layout);
		init();
		// login relies on init having read the extras and created callBack.
		login();
	}

	@Override
	protected void onDestroy() {
		// Ends the self-reposting animation loop together with the screen.
		loadingAnimationHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void init() {
		loadingL = (ImageView) findViewById(R.id.id_loading_l);
		loadingO = (ImageView) findViewById(R.id.id_loading_o);
		loadingA = (ImageView) findViewById(R.id.id_loading_a);
		loadingD = (ImageView) findViewById(R.id.id_loading_d);
		loadingI = (ImageView) findViewById(R.id.id_loading_i);
		loadingN = (ImageView) findViewById(R.id.id_loading_n);
		loadingG = (ImageView) findViewById(R.id.id_loading_g);
		loadingPoint1 = (ImageView) findViewById(R.id.id_loading_p1);
		loadingPoint2 = (ImageView) findViewById(R.id.id_loading_p2);
		loadingPoint3 = (ImageView) findViewById(R.id.id_loading_p3);
		int i = 0;
		loadingImageViews[i++] = loadingL;
		loadingImageViews[i++] = loadingO;
		loadingImageViews[i++] = loadingA;
		loadingImageViews[i++] = loadingD;
		loadingImageViews[i++] = loadingI;
		loadingImageViews[i++] = loadingN;
		loadingImageViews[i++] = loadingG;
		loadingImageViews[i++] = loadingPoint1;
		loadingImageViews[i++] = loadingPoint2;
		loadingImageViews[i++] = loadingPoint3;
		// Starts the loop at once with index 0, before the login request goes out.
		loadingAnimationHandler.sendEmptyMessage(0);
		callBack = new LoginHttpRequestCallBack();
		username = getIntent().getStringExtra("username");
		password = getIntent().getStringExtra("password");
	}

	/**
	 * Builds the first half of one pulse: alpha 1 to 0.5 and scale 1 to 1.2 about the view's
	 * centre, each lasting 100 ms. fillAfter holds the peak state until the listener starts the
	 * return set of scale 1.2 to 1 and alpha 0.5 to 1 on the same view.
	 */
	private AnimationSet getLoadingAnimation(Context context,
			final View view) {

		// true makes both child animations share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation aa = new AlphaAnimation(1f, RATE_BEFORE);
		aa.setDuration(LOADINGDUR / 2);
		aa.setFillAfter(true);

		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(LOADINGDUR / 2);
		sa.setFillAfter(true);
		// The second half is chained from the scale animation's end rather than added to this set,
		// so it begins only once the peak is reached.
		sa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationSet animationAfterSet = new AnimationSet(true);
				ScaleAnimation sa1 = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				sa1.setDuration(LOADINGDUR / 2);
				sa1.setFillAfter(true);
				AlphaAnimation aa1 = new AlphaAnimation(RATE_BEFORE, 1.0f);
				aa1.setDuration(LOADINGDUR / 2);
				aa1.setFillAfter(true);
				animationAfterSet.addAnimation(sa1);
				animationAfterSet.addAnimation(aa1);
				view.startAnimation(animationAfterSet);
			}
		});
		animationSet.addAnimation(aa);
		animationSet.addAnimation(sa);
		return animationSet;
	}

	private void login() {
		loginEntity = new LoginEntity(this);
		loginEntity.setUsernameParam(username);
		loginEntity.setPasswordParam(password);
		loginEntity.createParams();
		NetUtils.getInstence().sendGetByPool(loginRequestCode, loginEntity,
				callBack, false);
	}

	/**
	 * Stores only the username, never the password, under key "username" in the shared "username"
	 * file that LoginActivity reads. Each edit is committed.
	 */
	private void savePassword() {
		SharedPreferences sharePreference = getSharedPreferences("username",
				MODE_PRIVATE);
		sharePreference.edit().remove("username").commit();
		sharePreference.edit().putString("username", username).commit();
	}

	/**
	 * Three outcomes. First, 200 with code value "success" goes to MainActivity. Second, 200 with
	 * any other code shows the server's message and returns to login. Third, a non-200 reply, or
	 * no entity, shows a timeout toast and returns to login with a slide transition.
	 */
	private void loginCallBack(int resultCode, String result) {
		if (resultCode == 200 && loginEntity != null) {
			loginEntity.setCallBackParams(result);
			if ("success".equals(loginEntity.getCodeValue())) {
				((MyApplication) getApplication()).setLogin(true);
				savePassword();
				Intent intent = new Intent(LoginingActivity.this,
						MainActivity.class);
				super.startActivityAndFinishMySelf(intent);
			} else {
				showToast(loginEntity.getMessageValue());
				Intent intent = new Intent(LoginingActivity.this,
						LoginActivity.class);
				super.startActivityAndFinishMySelf(intent);
			}
		} else {
			Intent intent = new Intent(LoginingActivity.this,
					LoginActivity.class);
			showToast(R.string.connectiong_timeout);
			startActivityAndFinishMySelf(intent);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	/**
	 * Replies with any request code other than loginRequestCode are ignored.
	 */
	class LoginHttpRequestCallBack implements HttpSendGetCallBack {

		@Override
		public void onResult(int reuquestCode, int resultCode, String result) {
			switch (reuquestCode) {
			case loginRequestCode:
				loginCallBack(resultCode, result);
				break;
			default:
				break;
			}
		}

	}
}
