/*
 * Stand-in for the UnionPay plug-in's JSON helpers.
 */
package com.unionpay.mpay.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class f {
	/** A value's text, null when absent. */
	public static String a(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	/** An element's text, "" when absent. */
	public static String a(JSONArray array, int index) {
		return array.optString(index);
	}

	/** A list or text value as text, "" when absent or empty. */
	public static String c(JSONObject json, String key) {
		Object value = json.opt(key);
		if (value == null || value == JSONObject.NULL || (value instanceof JSONArray && ((JSONArray) value).length() == 0)) {
			return "";
		}
		return value.toString();
	}
}
