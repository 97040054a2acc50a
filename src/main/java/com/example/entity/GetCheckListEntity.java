/*
 * Builds a "GetCheckList" request and turns its JSON array reply into a list of check records.
 * createSubNameValuePairList sends the type plus the start, end and status parameters, reading
 * them at call time, so the setters must run first. setCallBackParams parses each array element
 * into a CheckItemEntity and appends it to checkListResultArray, which callers read through the
 * getter. The list is never cleared, so a second reply adds to the items already held.
 */
package com.example.entity;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckListEntity extends Entity {
	
	/**
	 * Created once per instance and only ever appended to; the getter hands out this same list, so
	 * its contents change as replies are parsed.
	 */
	private ArrayList<CheckItemEntity> checkListResultArray=new ArrayList<GetCheckListEntity.CheckItemEntity>();
	private String typeParam="GetCheckList";
	private String startName="start";
	/**
	 * Stays null until setStartParam is called, and is passed to addSubNameValueToList exactly as
	 * held.
	 */
	private String startParam;
	
	private String endName="end";
	private String endParam;
	
	private String statusName="status";
	private String statusParam;
	
	public GetCheckListEntity(Context context) {
		super(context, true);
	}

	@Override
	public void createSubNameValuePairList() {
		// Pairs are added in a fixed order: type, start, end, status.
		addSubNameValueToList(typeName, typeParam);
		addSubNameValueToList(startName, startParam);
		addSubNameValueToList(endName, endParam);
		addSubNameValueToList(statusName, statusParam);
	}

	@Override
	public void setCallBackParams(String result) {
		try {
			// The whole reply must be a JSON array; an object or non-JSON text throws at once and
			// leaves the list untouched.
			JSONArray jsonArray=new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element gets a fresh item whose key fields hold their default names, so
				// changing a key through a setter on some other item never affects which JSON
				// names are read here.
				CheckItemEntity checkItemEntity=new CheckItemEntity();
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				// getString throws if the name is absent, so every element must carry all eight
				// names; a missing one ends the whole loop.
				checkItemEntity.setInterfaceValue(jsonObject.getString(checkItemEntity.getInterfaceKey()));
				checkItemEntity.setCheckNumberValue(jsonObject.getString(checkItemEntity.getCheckNumberKey()));
				checkItemEntity.setChannelNameValue(jsonObject.getString(checkItemEntity.getChannelNameKey()));
				checkItemEntity.setCheckTimeValue(jsonObject.getString(checkItemEntity.getCheckTimeKey()));
				checkItemEntity.setPayMoneyValue(jsonObject.getString(checkItemEntity.getPayMoneyKey()));
				checkItemEntity.setPaymentMoneyValue(jsonObject.getString(checkItemEntity.getPaymentMoneyKey()));
				checkItemEntity.setOtherMoneyValue(jsonObject.getString(checkItemEntity.getOtherMoneyKey()));
				checkItemEntity.setCountValue(jsonObject.getString(checkItemEntity.getCountKey()));
				// An item is added only after all eight reads succeed. For a two-element reply
				// whose second element lacks "Count", the list grows by one.
				checkListResultArray.add(checkItemEntity);
			}
			
		} catch (JSONException e) {
			// The error is printed and not rethrown; elements parsed before the failure stay in
			// the list.
			e.printStackTrace();
		}
	}

	public ArrayList<CheckItemEntity> getCheckListResultArray() {
		return checkListResultArray;
	}

	public void setCheckListResultArray(ArrayList<CheckItemEntity> checkListResultArray) {
		this.checkListResultArray = checkListResultArray;
	}

	public String getTypeParam() {
		return typeParam;
	}

	public void setTypeParam(String typeParam) {
		this.typeParam = typeParam;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getStartParam() {
		return startParam;
	}

	public void setStartParam(String startParam) {
		this.startParam = startParam;
	}

	public String getEndParam() {
		return endParam;
	}

	public void setEndParam(String endParam) {
		this.endParam = endParam;
	}

	public String getStatusParam() {
		return statusParam;
	}

	public void setStatusParam(String statusParam) {
		this.statusParam = statusParam;
	}

	/**
	 * Inner class, so each instance is tied to an outer GetCheckListEntity; the *Key fields name
	 * the JSON fields and the *Value fields hold what was read for them.
	 */
	public class CheckItemEntity{
		
		private String interfaceKey="InterfaceName";
		
		private String checkNumberKey="CheckNumber";
		
		private String channelNameKey="ChannelName";
		
		private String checkTimeKey="CheckTime";
		
		private String paymentMoneyKey="PaymentMoney";
		
		private String payMoneyKey="PayMoney";
		
		private String otherMoneyKey="OtherMoney";
		
		private String countKey="Count";
		
		private String interfaceValue;
		
		private String checkNumberValue;
		
		private String channelNameValue;
		
		private String checkTimeValue;
		
		private String paymentMoneyValue;
		
		private String payMoneyValue;
		
		private String otherMoneyValue;
		
		private String countValue;

		public String getInterfaceKey() {
			return interfaceKey;
		}

		public void setInterfaceKey(String interfaceKey) {
			this.interfaceKey = interfaceKey;
		}

		public String getCheckNumberKey() {
			return checkNumberKey;
		}

		public void setCheckNumberKey(String checkNumberKey) {
			this.checkNumberKey = checkNumberKey;
		}

		public String getChannelNameKey() {
			return channelNameKey;
		}

		public void setChannelNameKey(String channelNameKey) {
			this.channelNameKey = channelNameKey;
		}

		public String getCheckTimeKey() {
			return checkTimeKey;
		}

		public void setCheckTimeKey(String checkTimeKey) {
			this.checkTimeKey = checkTimeKey;
		}

		public String getPaymentMoneyKey() {
			return paymentMoneyKey;
		}

		public void setPaymentMoneyKey(String paymentMoneyKey) {
			this.paymentMoneyKey = paymentMoneyKey;
		}

		public String getPayMoneyKey() {
			return payMoneyKey;
		}

		public void setPayMoneyKey(String payMoneyKey) {
			this.payMoneyKey = payMoneyKey;
		}

		public String getOtherMoneyKey() {
			return otherMoneyKey;
		}

		public void setOtherMoneyKey(String otherMoneyKey) {
			this.otherMoneyKey = otherMoneyKey;
		}

		public String getCountKey() {
			return countKey;
		}

		public void setCountKey(String countKey) {
			this.countKey = countKey;
		}

		public String getInterfaceValue() {
			return interfaceValue;
		}

		public void setInterfaceValue(String interfaceValue) {
			this.interfaceValue = interfaceValue;
		}

		public String getCheckNumberValue() {
			return checkNumberValue;
		}

		public void setCheckNumberValue(String checkNumberValue) {
			this.checkNumberValue = checkNumberValue;
		}

		public String getChannelNameValue() {
			return channelNameValue;
		}

		public void setChannelNameValue(String channelNameValue) {
			this.channelNameValue = channelNameValue;
		}

		public String getCheckTimeValue() {
			return checkTimeValue;
		}

		public void setCheckTimeValue(String checkTimeValue) {
			this.checkTimeValue = checkTimeValue;
		}

		public String getPaymentMoneyValue() {
			return paymentMoneyValue;
		}

		public void setPaymentMoneyValue(String paymentMoneyValue) {
			this.paymentMoneyValue = paymentMoneyValue;
		}

		public String getPayMoneyValue() {
			return payMoneyValue;
		}

		public void setPayMoneyValue(String payMoneyValue) {
			this.payMoneyValue = payMoneyValue;
		}

		public String getOtherMoneyValue() {
			return otherMoneyValue;
		}

		public void setOtherMoneyValue(String otherMoneyValue) {
			this.otherMoneyValue = otherMoneyValue;
		}

		public String getCountValue() {
			return countValue;
		}

		public void setCountValue(String countValue) {
			this.countValue = countValue;
		}
		
	}
}
