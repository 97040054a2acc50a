/*
 * Stand-in for the UnionPay plug-in's texts (Chinese).
 */
package com.unionpay.mpay.languages;

public final class c {
	public static final c au = new c();

	public String c = "选择银行卡";
	public String d = "输入银行卡号";
	public String e = "下一步";
	public String g = "请输入银行卡号";
	public String n = "<u>支持的银行</u>";
	public String ag = "支持各大银行的借记卡和信用卡";
	public String Q = "正在处理…";
	public String S = "确定";
	public String T = "取消";
	public String U = "提示";
	public String ae = "卡号";
	public String af = "确定放弃本次支付？";
	public String ak = "%s格式不正确";
}
