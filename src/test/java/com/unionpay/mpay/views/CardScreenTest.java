/*
 * Robolectric tests that place an aa view in a bare Activity and drive it through its button, its
 * card number field and its card list. They check the requests recorded in e_2.sent and the fields
 * left on b.current. setUp gives each test a fresh b.current, and screen fills in its b and f
 * fields before constructing aa, so the cards passed in are present from the start. reply hands a
 * JSON object to e_2 and runs the main looper, so the view's reaction is visible to the next
 * assertion. find walks the view tree depth-first to reach widgets by type.
 */
package com.unionpay.mpay.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.unionpay.mpay.global.b;
import com.unionpay.mpay.languages.c;
import com.unionpay.mpay.widgets.ap;
import com.unionpay.mpay.widgets.m;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The UnionPay card screen aa, with ac on its button, as the plug-in's stand-in drives it. */
@RunWith(RobolectricTestRunner.class)
public class CardScreenTest {
	private Activity activity;

	@Before
	public void setUp() {
		// A fresh instance for each test keeps fields set by one test, such as the card list, from
		// reaching the next.
		b.current = new b();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Pre-order depth-first search that returns the first view of the given type, counting the
	 * view itself. Returns null when no view matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private aa screen(String... cards) throws Exception {
		// With no cards, the b and f fields keep the values setUp left. With cards, b is set to
		// true and each card becomes a two-element array of number and bank name.
		if (cards.length > 0) {
			b.current.b = true;
			b.current.f = new ArrayList<JSONArray>();
			for (String card : cards) {
				b.current.f.add(new JSONArray().put(card).put("银行"));
			}
		}
		aa screen = new aa(activity);
		activity.setContentView(screen);
		return screen;
	}

	private static Button button(aa screen) {
		return find(screen.l, Button.class);
	}

	private static void reply(aa screen, String json) throws Exception {
		screen.e_2.reply(new JSONObject(json));
		// Idling the main looper after the reply runs any work the reply queued before the caller
		// checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void inputModeSendsTheTypedNumberOnceComplete() throws Exception {
		aa screen = screen();
		assertNotNull(find(screen.l, ap.class));
		EditText number = find(screen.l, EditText.class);
		assertFalse(button(screen).isEnabled());
		// A 12-digit number keeps the button disabled, while the 16-digit number below enables it.
		number.setText("411111111111");
		assertFalse(button(screen).isEnabled());
		number.setText("4111111111111112");
		assertTrue(button(screen).isEnabled());
		button(screen).performClick();
		// The number ending in 2 enables the button but is refused on click: an alert text is set
		// and nothing is sent. The number ending in 1 is accepted.
		assertEquals(String.format(c.au.ak, c.au.ae), screen.b.alert);
		assertTrue(screen.e_2.sent.isEmpty());
		number.setText("4111111111111111");
		button(screen).performClick();
		// A typed number is sent with first element "0", while a card chosen from the list uses
		// "1", as the next test shows. The typed number is also stored in b.current.r.
		assertEquals(Arrays.asList("0", "4111111111111111"), screen.e_2.sent.get(0));
		assertEquals("4111111111111111", b.current.r);
		button(screen).performClick();
		assertEquals("no second request while one is out", 1, screen.e_2.sent.size());
	}

	@Test
	public void replyGoesOnByItsRules() throws Exception {
		aa screen = screen("6222020200112233445");
		button(screen).performClick();
		assertEquals(Arrays.asList("1", "6222020200112233445"), screen.e_2.sent.get(0));
		// A reply whose rules contain pin moves b.current.screen to 6. A reply with only
		// entrust_rules and fail_continue 0 moves it to 5 and sets m, and an empty reply sets
		// error to 2.
		reply(screen, "{\"rules\":[\"pin\"],\"entrust_rules\":[\"cvn2\"]}");
		assertEquals(6, b.current.screen);
		button(screen).performClick();
		reply(screen, "{\"entrust_rules\":[\"cvn2\"],\"fail_continue\":\"0\"}");
		assertEquals(5, b.current.screen);
		assertTrue(b.current.m);
		button(screen).performClick();
		reply(screen, "{}");
		assertEquals(2, b.current.error);
	}

	@Test
	public void listModeSendsTheChosenCardAndRemovesCardsByTheirOwnAction() throws Exception {
		aa screen = screen("6222020200112233445", "6225880011223344", "6217000011112222", "6228480011110000");
		shadowOf(Looper.getMainLooper()).idle();
		Button next = button(screen);
		// Asking for the button's rectangle to be shown, then idling, scrolls the content so the
		// button is visible even with four cards listed.
		next.requestRectangleOnScreen(new Rect(0, 0, next.getWidth(), next.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the content scrolls to the button", next.getGlobalVisibleRect(new Rect()));
		m list = find(screen.l, m.class);
		// Choosing the fourth card sends nothing until the button is clicked.
		list.getChildAt(3).performClick();
		assertTrue(screen.e_2.sent.isEmpty());
		button(screen).performClick();
		assertEquals(Arrays.asList("1", "6228480011110000"), screen.e_2.sent.get(0));
		reply(screen, "{\"rules\":[\"pin\"]}");
		// In each row the second child sends a remove request for that row's card, and the empty
		// reply that follows completes it, leaving three rows.
		list.getChildAt(1).performClick();
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		reply(screen, "{}");
		assertEquals(Arrays.asList("remove", "6222020200112233445"), screen.e_2.sent.get(1));
		assertEquals(3, list.getChildCount());
		button(screen).performClick();
		assertEquals(Arrays.asList("1", "6225880011223344"), screen.e_2.sent.get(2));
		reply(screen, "{\"rules\":[\"pin\"]}");
		// Removing the three remaining cards one by one clears b, removes the m view and brings an
		// ap view back.
		for (int k = 0; k < 3; k++) {
			((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
			reply(screen, "{}");
		}
		assertFalse(b.current.b);
		assertNull(find(screen.l, m.class));
		assertNotNull(find(screen.l, ap.class));
	}

	@Test
	public void backAsksFirstThenLeaves() throws Exception {
		aa screen = screen();
		// After screen.c() a dialog is showing and screen stays at 0. Confirming the dialog sets
		// screen to 1 and p to false.
		screen.c();
		AlertDialog dialog = screen.b.dialog;
		assertTrue(dialog.isShowing());
		assertEquals(0, b.current.screen);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, b.current.screen);
		assertFalse(b.current.p);
	}
}
