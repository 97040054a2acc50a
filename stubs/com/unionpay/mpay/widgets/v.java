/*
 * Stand-in for the UnionPay plug-in's listener of its input and list widgets.
 */
package com.unionpay.mpay.widgets;

public interface v {
	/** The input's text changed. */
	void a(String text);

	/** A card is to be removed from the list. */
	void a(String value, int index);
}
