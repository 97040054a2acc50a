/*
 * Stand-in for the UnionPay plug-in's session data that the card screen reads and writes.
 */
package com.unionpay.mpay.global;

import org.json.JSONArray;

import java.util.List;

public final class b {
	/** The session of the payment in progress. */
	public static b current = new b();

	/** 1 when the card screen is entered again after a reset. */
	public int A;
	/** True while the user has cards to choose from (list mode). */
	public boolean b;
	/** The user's cards, each [card number, bank name]. */
	public List<JSONArray> f;
	/** Rules and entrust rules of the last reply. */
	public String i;
	public String j;
	public String k;
	public String l;
	public boolean m;
	/** Set when the next back is to leave the screen at once. */
	public boolean p;
	/** The mode of the last request: "0" a typed card, "1" a chosen card. */
	public String q;
	/** The typed card number. */
	public String r;
	/** The index of the chosen card, the first until one is chosen. */
	public int s = 0;
	/** The screen the flow went on to, and the last error code. */
	public int screen;
	public int error;
}
