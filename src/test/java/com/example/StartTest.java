/*
 * Robolectric tests for the first screens: the timed hand-off from the welcome screen to
 * MainActivity, and MainActivity's three-page pager with its bottom bar, functions page and user
 * center. The bottom bar and the back key both act on the pager's current item, where 0 is
 * settings, 1 is functions and 2 is the user center. Each tab's icon is checked by the drawable
 * resource it was created from.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.activities.CheckActivity;
import com.example.activities.MainActivity;
import com.example.activities.PayActivity;
import com.example.activities.WelcomeActivity;
import com.example.kongzhifu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartTest extends AppTest {

	@Test
	public void welcomeOpensMainAfterTwoSeconds() {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		// Two seconds of main looper time are enough for the welcome screen to start MainActivity
		// and finish itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		follow(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());
	}

	private static int icon(MainActivity main, int id) {
		// Returns the resource id that the ImageView's drawable was created from, which tells the
		// current tab icon from the plain ones.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bottomBarSwitchesPagesAndBackTwiceLoggedOutFinishes() {
		MainActivity main = start(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.content);
		assertEquals(1, pager.getCurrentItem());
		click(main, R.id.usercenter);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.drawable.usercenter_current, icon(main, R.id.usercenter));
		assertEquals(R.drawable.functions, icon(main, R.id.functions));
		main.showSettings(null);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.settings_current, icon(main, R.id.settings));
		// Back from a page other than functions first returns to functions. The next Back shows
		// the exit toast, and a third one finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.functions_current, icon(main, R.id.functions));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		waitUntil(main::isFinishing);
	}

	@Test
	public void functionsPageShowsBannersGreetingAndOpensPayAndCheck() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ViewPager banners = (ViewPager) main.findViewById(R.id.banners);
		// The banner adapter reports 6 × 10000 = 60000 pages.
		assertEquals(6 * 10000, banners.getAdapter().getCount());
		assertEquals("欢迎登陆", ((TextView) main.findViewById(R.id.function_username)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		click(main, R.id.pay_out);
		// pay_out and check_out each start their screen for a result.
		assertEquals(PayActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		click(main, R.id.check_out);
		assertEquals(CheckActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// After the activity is destroyed, 2.3 seconds of real time and an idle must leave the
		// banner on the same page, which shows the paging stops with the activity.
		controller.pause().stop().destroy();
		int page = banners.getCurrentItem();
		Thread.sleep(2300);
		idle();
		assertEquals(page, banners.getCurrentItem());
	}

	@Test
	public void userCenterIsBlankWhenLoggedOut() {
		MainActivity main = start(MainActivity.class);
		// The block holding the user info still handles clicks, yet every field in it stays empty
		// while logged out.
		assertTrue(((View) main.findViewById(R.id.userinfo_username).getParent().getParent()).performClick());
		for (int id : new int[] { R.id.userinfo_username, R.id.userinfo_userbalance, R.id.userinfo_payment,
				R.id.userinfo_agnetbalance, R.id.userinfo_telphone, R.id.userinfo_telephone }) {
			assertEquals("", ((TextView) main.findViewById(id)).getText().toString());
		}
	}
}
