/*
 * Stand-in for the UnionPay plug-in's layout sizes, in pixels.
 */
package com.unionpay.mpay.global;

public final class a {
	public static int b = 12;
	public static int c_2 = 16;
	public static int d = 8;
	public static int f = 16;
	public static int m = 72;
}
