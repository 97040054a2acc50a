/*
 * Stand-in for the UnionPay plug-in's request sender: keeps each request the screen sends, and
 * hands the server's reply back to the screen.
 */
package com.unionpay.mpay.utils;

import com.unionpay.mpay.views.j;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class e {
	private j screen;
	public final List<List<String>> sent = new ArrayList<List<String>>();

	public e(j screen) {
		this.screen = screen;
	}

	/** Asks to remove a card from the user's list. */
	public void d(String card) {
		sent.add(Arrays.asList("remove", card));
	}

	/** Sends the chosen card ("1"). */
	public void d(String mode, String card) {
		sent.add(Arrays.asList(mode, card));
	}

	/** Sends the typed card number ("0"). */
	public void e(String mode, String number) {
		sent.add(Arrays.asList(mode, number));
	}

	public void reply(JSONObject response) {
		screen.a(response);
	}
}
