/*
 * Robolectric tests for the payment side: channel and bank choice on PayActivity, its amount
 * checks and the hand-off to the pay page, the limit remark dialog, the PayWebView page host, and
 * the filtered order list on OrdersActivity. The tests reach a local test backend through the
 * AppTest helpers call, order and backend, and they rely on order ids starting at 1 within each
 * test, with paid state set through backend.markPaid. Each PayActivity test goes through payScreen
 * first, which logs in, starts the screen and waits until the channel text is filled, so later
 * steps never run against an empty screen.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.activities.OrdersActivity;
import com.example.activities.PayActivity;
import com.example.activities.PayWebView;
import com.example.kongzhifu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class PaymentTest extends AppTest {

	private static PayActivity payScreen() {
		loggedIn();
		PayActivity pay = start(PayActivity.class);
		waitUntil(() -> !text(pay, R.id.channelTextView).isEmpty());
		return pay;
	}

	private static void chooseInDialog(int index) {
		// Ticks the radio button at the given index in the latest dialog's allinterfaces_group and
		// confirms with the positive button. idle then lets the screen apply the choice before the
		// caller reads it.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		RadioGroup group = (RadioGroup) dialog.findViewById(R.id.allinterfaces_group);
		((RadioButton) group.getChildAt(index)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void pay(PayActivity pay, String amount) {
		((EditText) pay.findViewById(R.id.goldEditText)).setText(amount);
		// searchButton submits the amount typed into goldEditText.
		click(pay, R.id.searchButton);
	}

	@Test
	public void payOpensThePayPageAndTheResultDialogAsksTheStatus() throws Exception {
		PayActivity pay = payScreen();
		assertEquals("快捷支付", text(pay, R.id.channelTextView));
		assertEquals("工商银行", text(pay, R.id.bankTextView));
		assertEquals("5000.00", text(pay, R.id.max_money));
		assertEquals("0.6%", text(pay, R.id.fees));
		assertEquals("T+1", text(pay, R.id.check_duration));
		click(pay, R.id.bankTextView);
		// Picking index 1 in the bank dialog switches the bank shown from the first bank to the
		// second.
		chooseInDialog(1);
		assertEquals("建设银行", text(pay, R.id.bankTextView));
		pay(pay, "100");
		waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent page = shadowOf(pay).getNextStartedActivity();
		assertEquals(PayWebView.class.getName(), page.getComponent().getClassName());
		// The pay page URL carries orderId=1, the first order created in this test.
		assertEquals("http://127.0.0.1:18080/APIFolder/PayPage.aspx?orderId=1", page.getStringExtra("url"));
		AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The result dialog stays available after the pay page starts. Its positive button reports
		// failure while the order is unpaid and success after backend.markPaid, so each click
		// reads the current state.
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> pay.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
		// The order is stored with the amount formatted to two decimals, 100 becoming 100.00.
		assertTrue(call("type=GetOrdersList&orderStatus=0").contains("100.00"));
		backend.markPaid("1");
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> pay.getString(R.string.pay_suc).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void amountsThatAreNoNumberZeroOrAboveMaximumSendNothing() throws Exception {
		PayActivity pay = payScreen();
		pay(pay, "abc");
		assertEquals(pay.getString(R.string.gold_formate_unleagal), ShadowToast.getTextOfLatestToast());
		// 0 and 5000.01 both parse as numbers but fall outside the allowed range; 5000.01 is one
		// cent over the 5000.00 maximum shown on the screen.
		pay(pay, "0");
		assertEquals(pay.getString(R.string.gold_out_of_area), ShadowToast.getTextOfLatestToast());
		pay(pay, "5000.01");
		assertEquals(pay.getString(R.string.gold_out_of_area), ShadowToast.getTextOfLatestToast());
		// An empty order list shows that none of the three rejected amounts created an order.
		assertEquals("200 []", call("type=GetOrdersList"));
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void limitRemarkShowsInADialog() {
		PayActivity pay = payScreen();
		click(pay, R.id.pay_restriction);
		WebView remark = webView(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(shadowOf(remark).getLastLoadDataWithBaseURL().data.contains("5000"));
	}

	@Test
	public void accountWithoutChannelsIsTold() throws Exception {
		// Registers a fresh account and logs in by hand instead of through loggedIn, so
		// PayActivity starts for an account with no channels.
		call("type=Register&username=newshop&password=pw&parent=merchant");
		app().setUsername("newshop");
		app().setPassword("pw");
		app().setLogin(true);
		PayActivity pay = start(PayActivity.class);
		waitUntil(() -> pay.getString(R.string.no_channel_selected).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void baofooChannelPaysThroughItsSignedGatewayPage() throws Exception {
		PayActivity pay = payScreen();
		click(pay, R.id.channelTextView);
		// Index 1 in the channel dialog picks the second channel, which brings its own default
		// bank.
		chooseInDialog(1);
		assertEquals("宝付4.0", text(pay, R.id.channelTextView));
		assertEquals("招商银行", text(pay, R.id.bankTextView));
		pay(pay, "100");
		waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		String url = shadowOf(pay).getNextStartedActivity().getStringExtra("url");
		// The gateway URL holds the order data and is accepted as it stands, but changing
		// OrderMoney from 100.0 to 1.0 gets a 400. This shows the signed part of the URL covers
		// the amount.
		assertTrue(url, url.startsWith("http://127.0.0.1:18080/APIFolder/Baofoo40.aspx?MemberID=100000178"));
		String page = get(url);
		assertTrue(page, page.startsWith("200") && page.contains("未支付"));
		assertTrue(get(url.replace("OrderMoney=100.0", "OrderMoney=1.0")).startsWith("400"));
	}

	private static String get(String url) throws Exception {
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		// For status 400 and above the body is read from the error stream, because getInputStream
		// throws for those codes.
		java.io.InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		// Returns the status code directly followed by the body, so the result starts with "200"
		// or "400".
		return connection.getResponseCode() + new String(in.readAllBytes(), "UTF-8");
	}

	@Test
	public void payWebViewShowsThePageAndClosesAtSynNotify() {
		String url = "http://127.0.0.1:18080/APIFolder/PayPage.aspx?orderId=1";
		PayWebView view = Robolectric.buildActivity(PayWebView.class, new Intent().putExtra("url", url)).setup().get();
		WebView web = webView(view.getWindow().getDecorView());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// URLs other than SynNotify load in the same WebView and leave the activity open, while
		// reaching SynNotify finishes it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/APIFolder/PayPage.aspx?orderId=2");
		assertEquals("http://127.0.0.1:18080/APIFolder/PayPage.aspx?orderId=2", shadowOf(web).getLastLoadedUrl());
		assertTrue(!view.isFinishing());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/APIFolder/SynNotify.aspx?orderId=1");
		assertTrue(view.isFinishing());
	}

	@Test
	public void ordersListFiltersByPaidStateAndDays() throws Exception {
		// Creates two orders of 100 and 250.5, and marks only the second, id 2, as paid.
		order("api_quick", "ICBC", "100");
		order("api_quick", "ICBC", "250.5");
		backend.markPaid("2");
		loggedIn();
		OrdersActivity orders = start(OrdersActivity.class);
		Calendar today = Calendar.getInstance();
		// The start field's tag is today's date as year/month/day, with the month counted from 1
		// and no padding, for example 2020/1/5.
		assertEquals(today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH),
				orders.findViewById(R.id.start).getTag());
		((RadioButton) orders.findViewById(R.id.orderslist_fail)).setChecked(true);
		((RadioGroup) orders.findViewById(R.id.orderStates)).clearCheck();
		// With no state checked the search returns both orders, while orderslist_suc and
		// orderslist_fail each return one.
		assertEquals(2, search(orders, R.id.orderslist_resultlist, 0));
		assertEquals(1, search(orders, R.id.orderslist_resultlist, R.id.orderslist_suc));
		ListView list = (ListView) orders.findViewById(R.id.orderslist_resultlist);
		View row = list.getAdapter().getView(0, null, list);
		// The first row is the paid 250.5 order, shown with two decimals.
		assertEquals("250.50", ((TextView) row.findViewById(R.id.order_money)).getText().toString());
		// tips is hidden while the list has rows and becomes visible when the search finds
		// nothing, as at the end.
		assertEquals(View.GONE, orders.findViewById(R.id.tips).getVisibility());
		assertEquals(1, search(orders, R.id.orderslist_resultlist, R.id.orderslist_fail));
		click(orders, R.id.end);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate counts months from 0, so month 0 shows as 2020年1月5日 with the tag 2020/1/5.
		// With the end date set before today, the search finds no orders.
		picker.updateDate(2020, 0, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2020年1月5日", text(orders, R.id.end));
		assertEquals("2020/1/5", orders.findViewById(R.id.end).getTag());
		assertEquals(0, search(orders, R.id.orderslist_resultlist, 0));
		assertEquals(View.VISIBLE, orders.findViewById(R.id.tips).getVisibility());
	}
}
