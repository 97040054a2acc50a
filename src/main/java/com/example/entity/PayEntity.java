/*
 * Sends a Pay request with channel id, gold, remark and pay item values set through setters, and
 * reads OrderID from the JSON object reply for getOrderIdValue.
 */
package com.example.entity;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PayEntity extends Entity {
	private String typeParam = "Pay";
	private String channelIdName = "ChannelId";
	private String channelIdParam;
	private String goldName = "gold";
	private String goldParam;
	private String remarkName = "remark";
	private String remardParam;
	private String payItemName = "payItem";
	private String payItemParam; 
	private String orderId = "OrderID"; 
	private String orderIdValue; 
 
	public PayEntity(Context context) {
		super(context, true);
	}
 
	/**
	 * Pairs go out in this order: type, ChannelId, gold, remark, payItem. A parameter whose setter
	 * was never called is passed as null.
	 */
	@Override
	public void createSubNameValuePairList() {
		addSubNameValueToList(typeName, typeParam); 
		addSubNameValueToList(channelIdName, channelIdParam);
		addSubNameValueToList(goldName, goldParam);  
		addSubNameValueToList(remarkName, remardParam); 
		addSubNameValueToList(payItemName, payItemParam); 
	}

	/**
	 * For {"OrderID":"42"} getOrderIdValue returns "42". If the key is missing or the text is not
	 * an object, the trace is printed and the previous value stays, which is null at first.
	 */
	@Override
	public void setCallBackParams(String result) {
		try {
			JSONObject object = new JSONObject(result); 
			orderIdValue = object.getString(orderId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setChannelIdParam(String channelIdParam) {
		this.channelIdParam = channelIdParam;
	}

	public void setGoldParam(String goldParam) {
		this.goldParam = goldParam;
	}

	public void setRemardParam(String remardParam) {
		this.remardParam = remardParam;
	}

	public void setPayItemParam(String payItemParam) {
		this.payItemParam = payItemParam;
	}

	public String getOrderIdValue() {
		return orderIdValue;
	}
	public String getChannelIdParam() {
		return channelIdParam;
	}

	public String getGoldParam() {
		return goldParam;
	}

	public String getPayItemParam() {
		return payItemParam;
	}
}
