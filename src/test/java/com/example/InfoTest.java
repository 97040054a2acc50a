/*
 * Robolectric tests for MainActivity's information entries and the screens they lead to: news and
 * question dialogs, login gating of menus, item lists built from a WebItem menu passed as a
 * parcelable list extra, the WebActivity page host, sharing and the settings dialogs. Each test
 * starts activities through the AppTest helpers and then checks what was shown or which intent was
 * started next, reading dialog titles, loaded HTML, toasts and started intents from Robolectric
 * shadows. newsDialog and html work as a pair: the first waits until the latest dialog holds a
 * WebView, and the second reads the data last loaded into that WebView with a base URL. menu
 * builds one fixed three-item tree that both list screens are tested against.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.activities.FuncionItemsActivity;
import com.example.activities.LoginActivity;
import com.example.activities.MainActivity;
import com.example.activities.WebActivity;
import com.example.activities.WebItemMenuActivity;
import com.example.helper.CommonHelper;
import com.example.kongzhifu.R;
import com.example.widget.WebItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class InfoTest extends AppTest {

	private static AlertDialog newsDialog(MainActivity main) {
		// Polls until a dialog exists and its window already contains a WebView, so html can read
		// the content right away; checking only for the dialog could return it before its content
		// is in place.
		waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null
				&& webView(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()) != null);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String html(Dialog dialog) {
		// Reads the data of the last loadDataWithBaseURL call on the dialog's WebView, so it only
		// works after the dialog has loaded its HTML that way.
		return shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void newsAndFrequentQuestionsShowInDialogsLoggedOut() {
		MainActivity main = start(MainActivity.class);
		main.getNews(null);
		AlertDialog news = newsDialog(main);
		assertEquals("系统公告", shadowOf(news).getTitle().toString());
		assertTrue(html(news).contains("系统维护"));
		// Clears the recorded latest dialog so that the next newsDialog wait cannot be met by the
		// news dialog from above.
		ShadowAlertDialog.reset();
		main.getQuestion(null);
		AlertDialog questions = newsDialog(main);
		assertEquals("常见问题", shadowOf(questions).getTitle().toString());
		assertTrue(html(questions).contains("到账"));
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.list_id);
	}

	private static String title(ListView list, int index) {
		// Builds the row straight from the adapter with no convert view and reads its item_title,
		// so the check does not depend on the ListView having been laid out.
		return ((TextView) list.getAdapter().getView(index, null, list).findViewById(R.id.item_title)).getText().toString();
	}

	@Test
	public void gatedMenusSendLoggedOutUserToLogin() {
		MainActivity main = start(MainActivity.class);
		main.showMenu1(null);
		// While logged out, showMenu1 both finishes MainActivity and starts LoginActivity, so the
		// second menu is tried on a fresh MainActivity.
		assertTrue(main.isFinishing());
		follow(main, LoginActivity.class);
		main = start(MainActivity.class);
		main.showMenu3(null);
		follow(main, LoginActivity.class);
	}

	@Test
	public void webMenusOpenItemListsAndPages() {
		// Unlike the gated case above, the menus here open item lists or pages because the user is
		// logged in first.
		loggedIn();
		MainActivity main = start(MainActivity.class);
		main.showMenu1(null);
		FuncionItemsActivity items = follow(main, FuncionItemsActivity.class);
		assertEquals("吃喝玩乐", items.getActionBar().getTitle());
		ListView list = list(items);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("糯米", title(list, 2));
		// Clicking row 0 opens WebActivity with that item's link in the url extra.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("http://i.meituan.com/", follow(items, WebActivity.class).getIntent().getStringExtra("url"));
		main.showMenu6(null);
		assertEquals("信用卡", follow(main, FuncionItemsActivity.class).getActionBar().getTitle());
		main.lvyou(null);
		assertEquals(5, list(follow(main, FuncionItemsActivity.class)).getAdapter().getCount());
		main.showMenu4(null);
		assertEquals("https://auth.alipay.com/", follow(main, WebActivity.class).getIntent().getStringExtra("url"));
		// Menu 8 and the licai entry open no screen and only show a toast.
		main.showMenu8(null);
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		main.licai(null);
		assertEquals("待开发", ShadowToast.getTextOfLatestToast());
	}

	private static WebItem item(int id, int parent, String title, String link) {
		WebItem item = new WebItem();
		item.setMenuId(id);
		item.setParentId(parent);
		// Every item built here gets logo id -1.
		item.setLogoResId(-1);
		item.setTitle(title);
		item.setLink(link);
		return item;
	}

	private static Intent menu(Class<?> type, int clickedIndex) {
		// Items 1 and 2 are top level (parent -1), and item 3 has parent 1, so it is the only
		// child of item 1. clickedIndex picks which level the receiving screen lists, and -1 is
		// passed for the top level.
		ArrayList<WebItem> menu = new ArrayList<WebItem>();
		menu.add(item(1, -1, "出行", ""));
		menu.add(item(2, -1, "团购", "http://example.com/tuan"));
		menu.add(item(3, 1, "机票", "http://example.com/air"));
		return new Intent(app(), type).putParcelableArrayListExtra("menu", menu).putExtra("clickedIndex", clickedIndex);
	}

	@Test
	public void menuListShowsItemsUnderClickedParentAndOpensNextLevel() {
		FuncionItemsActivity top = Robolectric.buildActivity(FuncionItemsActivity.class, menu(FuncionItemsActivity.class, -1)).setup().get();
		ListView list = list(top);
		// With clickedIndex -1 the list shows the two top-level items. Clicking the first one,
		// whose link is empty, opens another FuncionItemsActivity that lists its single child.
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		FuncionItemsActivity next = follow(top, FuncionItemsActivity.class);
		assertEquals(1, list(next).getAdapter().getCount());
		assertEquals("机票", title(list(next), 0));
	}

	@Test
	public void webItemMenuListsItemsUnderClickedIndex() {
		WebItemMenuActivity top = Robolectric.buildActivity(WebItemMenuActivity.class, menu(WebItemMenuActivity.class, 1)).setup().get();
		ListView list = list(top);
		// With clickedIndex 1 the list has one row, the child of item 1, and clicking it opens
		// that row's link in WebActivity.
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("http://example.com/air", follow(top, WebActivity.class).getIntent().getStringExtra("url"));
		// From the top level, clicking row 0 opens a further WebItemMenuActivity whose
		// clickedIndex is 1, which here is both the row's menu id and its position plus one.
		top = Robolectric.buildActivity(WebItemMenuActivity.class, menu(WebItemMenuActivity.class, -1)).setup().get();
		list(top).getAdapter().getView(0, null, list(top)).performClick();
		assertEquals(1, follow(top, WebItemMenuActivity.class).getIntent().getIntExtra("clickedIndex", 0));
	}

	@Test
	public void webActivityLoadsUrlOrHtmlShowsTitleAndGoesBack() {
		MainActivity main = start(MainActivity.class);
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("html", "<title>说明</title><p>内容 100%</p>");
		WebActivity.showWebActivity(main, extras);
		WebActivity web = follow(main, WebActivity.class);
		WebView browser = (WebView) web.findViewById(R.id.browser);
		// The html extra holds a title tag and a percent sign, and this check shows the percent
		// text arrives in the loaded data intact.
		assertTrue(shadowOf(browser).getLastLoadDataWithBaseURL().data.contains("内容 100%"));
		// No page really loads, so the title is handed to the chrome client directly. idle then
		// runs any work queued on the main looper before the action bar is read.
		shadowOf(browser).getWebChromeClient().onReceivedTitle(browser, "说明");
		idle();
		assertEquals("说明", web.getActionBar().getTitle());
		// Here Back finishes the activity, since the WebView has no history to go back through.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(web.isFinishing());
		// Started with only a url extra, WebActivity loads that URL instead of HTML data.
		web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "http://127.0.0.1:18080/a")).setup().get();
		assertEquals("http://127.0.0.1:18080/a", shadowOf((WebView) web.findViewById(R.id.browser)).getLastLoadedUrl());
	}

	@Test
	public void shareHandsLinkAndImageToTheChooserAndShareImageClosesOnTouch() {
		MainActivity main = start(MainActivity.class);
		main.share(null);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:18080/fenxiang"));
		// The path of the EXTRA_STREAM uri is read as a local file, so share.png must have been
		// written with content before the chooser was started.
		File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("share.png", image.getName());
		assertTrue(image.length() > 0);
		main.showShareImage(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View root = dialog.findViewById(R.id.share_root);
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the share root, followed by idle, is enough to close the dialog.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void settingsDialogsShowTheirTextsAndHotlineDials() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.help(null);
		// The expected help text is read from help.txt with CommonHelper.readText, so editing that
		// file needs no change to this test.
		assertEquals(CommonHelper.readText(main, "help.txt"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		main.agreement(null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("用户协议"));
		main.member(null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("会员须知"));
		main.aboutus(null);
		assertEquals(main.getString(R.string.aboutus), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		main.callHotLine(null);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only fills in the dialer, so the test checks the tel: data without a call
		// being placed.
		assertEquals("tel:4001234567", dial.getDataString());
	}
}
