/*
 * Robolectric tests for settlement on two screens. CheckActivity lists paid orders, totals the
 * checked ones and commits them under a chosen interface and bank card, and CheckListActivity
 * lists submitted statements by state and shows their details. settle creates paid quick-pay
 * orders through the backend, logs in, and waits until the interface text is filled before a test
 * touches the screen. row reads a row's checkbox straight from the adapter, and changing that
 * checkbox updates check_total at once.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.activities.CheckActivity;
import com.example.activities.CheckListActivity;
import com.example.kongzhifu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettlementTest extends AppTest {

	private static CheckActivity settle(String... amounts) throws Exception {
		for (String amount : amounts) {
			// Each amount becomes an order that is marked paid right away, so the list starts with
			// one row per amount.
			backend.markPaid(order("api_quick", "ICBC", amount));
		}
		loggedIn();
		CheckActivity check = start(CheckActivity.class);
		waitUntil(() -> !text(check, R.id.interfaceText).isEmpty());
		return check;
	}

	private static CheckBox row(CheckActivity check, int index) {
		ListView list = (ListView) check.findViewById(R.id.check_list);
		return (CheckBox) list.getAdapter().getView(index, null, list).findViewById(R.id.orderlist_checked);
	}

	@Test
	public void settlingCheckedOrdersTakesThemOffTheList() throws Exception {
		CheckActivity check = settle("100", "250.5");
		assertEquals("T+1结算", text(check, R.id.interfaceText));
		assertEquals("工商银行", text(check, R.id.bankTextView));
		assertEquals("10.00 ~ 50000.00 元", text(check, R.id.check_limitprice));
		assertEquals("2.00", text(check, R.id.check_fee));
		ListView list = (ListView) check.findViewById(R.id.check_list);
		assertEquals(2, list.getAdapter().getCount());
		// The total starts as the sum of all rows, 100 + 250.5 = 350.5. Unchecking row 0 leaves
		// 250.5, which shows row 0 is the 100 order.
		assertEquals("350.5", text(check, R.id.check_total));
		row(check, 0).setChecked(false);
		assertEquals("250.5", text(check, R.id.check_total));
		click(check, R.id.commit);
		waitUntil(() -> check.getString(R.string.check_suc).equals(ShadowToast.getTextOfLatestToast()));
		// After a successful commit the settled order leaves the list, and the remaining 100 order
		// counts toward the total again, giving 100.0.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("100.0", text(check, R.id.check_total));
		row(check, 0).setChecked(false);
		click(check, R.id.commit);
		// With nothing checked, the toast is asserted without waiting, so this refusal happens
		// before any request goes out.
		assertEquals(check.getString(R.string.please_select_check_order), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void totalOutsideTheLimitsIsRefused() throws Exception {
		// A single order of 5 is below the 10.00 minimum, and the refusal leaves that order in the
		// list.
		CheckActivity check = settle("5");
		click(check, R.id.commit);
		waitUntil(() -> "结算金额须在 10.00 至 50000.00 元之间".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ((ListView) check.findViewById(R.id.check_list)).getAdapter().getCount());
	}

	@Test
	public void interfaceDialogChangesInterfaceAndItsCards() throws Exception {
		// This order uses a second interface. After switching to interface index 1 the list shows
		// only this order, and with no card set for that interface both the bank field and commit
		// report check_no_bank.
		backend.markPaid(order("api_newbaofoo", "3001", "150"));
		CheckActivity check = settle("100");
		click(check, R.id.interfaceText);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		RadioGroup group = (RadioGroup) dialog.findViewById(R.id.allinterfaces_group);
		((RadioButton) group.getChildAt(1)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("D+0结算", text(check, R.id.interfaceText));
		assertEquals("", text(check, R.id.bankTextView));
		assertEquals(1, ((ListView) check.findViewById(R.id.check_list)).getAdapter().getCount());
		click(check, R.id.bankTextView);
		assertEquals(check.getString(R.string.check_no_bank), ShadowToast.getTextOfLatestToast());
		// Reset so that the commit check cannot pass on the toast left behind by the bank click.
		ShadowToast.reset();
		click(check, R.id.commit);
		assertEquals(check.getString(R.string.check_no_bank), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statementsFilterByStateAndOpenTheirDetails() throws Exception {
		backend.markPaid(order("api_quick", "ICBC", "100"));
		backend.markPaid(order("api_quick", "CCB", "50"));
		// Submits orders 1 and 2, 150 in all, straight through the backend, which gives one
		// statement in the unchecked state.
		assertEquals("200 true", call("type=SubmitCheck&interfaceId=1&bankId=1&OrderIDlist='1','2'"));
		loggedIn();
		CheckListActivity checks = start(CheckListActivity.class);
		assertEquals(0, search(checks, R.id.checklist_resultlist, R.id.checklist_haschecked));
		assertEquals(View.VISIBLE, checks.findViewById(R.id.tips).getVisibility());
		assertEquals(1, search(checks, R.id.checklist_resultlist, R.id.checklist_unchecked));
		assertEquals(View.GONE, checks.findViewById(R.id.tips).getVisibility());
		ListView list = (ListView) checks.findViewById(R.id.checklist_resultlist);
		View row = list.getAdapter().getView(0, null, list);
		// The row shows 148.00, which is 2.00 below the 150.00 paid, the same as the 2.00 fee
		// shown for interface 1 in the first test.
		assertEquals("148.00", ((TextView) row.findViewById(R.id.order_money)).getText().toString());
		// Clicking the row opens a details dialog with the paid amount, the order count and the
		// channel name.
		list.performItemClick(row, 0, 0);
		Dialog details = ShadowDialog.getLatestDialog();
		assertTrue(details.isShowing());
		assertEquals("150.00", ((TextView) details.findViewById(R.id.checklist_paymentmoney)).getText().toString());
		assertEquals("2", ((TextView) details.findViewById(R.id.checklist_count)).getText().toString());
		assertEquals("快捷支付", ((TextView) details.findViewById(R.id.checklist_channelname)).getText().toString());
		assertEquals(0, search(checks, R.id.checklist_resultlist, R.id.checklist_unpay));
		// Setting the end tag to a past date narrows the search range, so today's statement no
		// longer matches.
		checks.findViewById(R.id.end).setTag("2020/1/5");
		assertEquals(0, search(checks, R.id.checklist_resultlist, R.id.checklist_unchecked));
	}
}
