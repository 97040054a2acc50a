/*
 * Requests the user's channels of type "app" and parses the JSON array reply into InterFaces
 * objects, each with its own list of Banks. createSubNameValuePairList adds only the type and
 * channel type, both fixed in fields. setCallBackParams builds one InterFaces per array element
 * from thirteen string keys and a nested Banks array, then appends it to allInterFaces. InterFaces
 * and Banks keep JSON key names in plain fields beside *Value fields. The parser reads keys
 * through the getters of freshly built objects, so every lookup uses the default key names.
 */
package com.example.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserChannelEntity extends Entity {
	private String typeParam = "GetUserChannels";
	private String channelTypeName = "channeltype";
	/**
	 * Fixed at "app"; there is no setter, so every request sends this value.
	 */
	private String channelTypeParam = "app";

	/**
	 * getAllInterFaces returns this list as-is. setCallBackParams appends to it and nothing here
	 * clears it, so a second parse adds to the entries of the first.
	 */
	private List<InterFaces> allInterFaces = new ArrayList<InterFaces>();

	public GetUserChannelEntity(Context context) {
		super(context, true);
	}

	@Override
	public void createSubNameValuePairList() {
		addSubNameValueToList(typeName, typeParam);
		addSubNameValueToList(channelTypeName, channelTypeParam);
	}

	/**
	 * Each element must be an object with all thirteen string keys plus a Banks array. For
	 * [{"PayUrl":"u",...,"Banks":[{"ID":"1","Name":"b"}]}] one InterFaces with one Banks entry is
	 * added. A missing key throws JSONException, which prints the trace and ends the whole parse.
	 * Channels already appended remain, and the one being built is dropped.
	 */
	@Override
	public void setCallBackParams(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject interfacesJsonObject = (JSONObject) jsonArray.get(i);
				InterFaces interFaces = new InterFaces();
				// Every value is read with getString and stored as text, including numeric-looking
				// ones such as TranPercentage and MaxMoney.
				interFaces.setPayUrlValue(interfacesJsonObject
						.getString(interFaces.getPayUrl()));
				interFaces.setInterFaceIdValue(interfacesJsonObject
						.getString(interFaces.getInterFaceId()));
				interFaces.setChannelTypeValue(interfacesJsonObject
						.getString(interFaces.getChannelType()));
				interFaces.setLimitRemarkValue(interfacesJsonObject
						.getString(interFaces.getLimitRemark()));
				interFaces.setChannelNameValue(interfacesJsonObject
						.getString(interFaces.getChannelName()));
				interFaces.setTranPercentageValue(interfacesJsonObject
						.getString(interFaces.getTranPercentage()));
				interFaces.setMaxMoneyValue(interfacesJsonObject
						.getString(interFaces.getMaxMoney()));
				interFaces.setLiftCycleValue(interfacesJsonObject
						.getString(interFaces.getLiftCycle()));
				interFaces.setKeyIdValue(interfacesJsonObject
						.getString(interFaces.getKeyId()));
				interFaces.setKeyEmailValue(interfacesJsonObject
						.getString(interFaces.getKeyEmail()));
				interFaces.setChannelIdValue(interfacesJsonObject
						.getString(interFaces.getChannelId()));
				// The value read under FeePrice is stored through setFeePreceValue into
				// feePreceValue.
				interFaces.setFeePreceValue(interfacesJsonObject
						.getString(interFaces.getFeePrice()));
				interFaces.setKeyValueValue(interfacesJsonObject
						.getString(interFaces.getKeyValue()));
				// Read with getJSONArray, so Banks must be an array; an empty array leaves
				// allBanks empty and the channel is still kept.
				JSONArray banksJsonObject = interfacesJsonObject
						.getJSONArray(interFaces.getBanks());
				for (int j = 0; j < banksJsonObject.length(); j++) {
					JSONObject bankJsonObject = (JSONObject) banksJsonObject
							.get(j);
					Banks banks = new Banks();
					banks.setBankIdValue(bankJsonObject
							.getString(banks.getBankId()));
					banks.setBankNameValue(bankJsonObject
							.getString(banks.getBankName()));
					// Banks go into the list owned by this InterFaces before the InterFaces itself
					// is appended below.
					interFaces.getAllBanks().add(banks);
				}
				allInterFaces.add(interFaces);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<InterFaces> getAllInterFaces() {
		return allInterFaces;
	}

	/**
	 * One payment channel from the reply. Most key fields can be changed through setters, but the
	 * parser never sees such changes because it reads keys from new instances.
	 */
	public class InterFaces {
		private String payUrl = "PayUrl";
		private String payUrlValue;
		private String interFaceId = "InterfaceID";
		private String interFaceIdValue;
		private String channelType = "ChannelType";
		private String channelTypeValue;
		private String limitRemark = "LimitRemark";
		private String limitRemarkValue;
		private String channelName = "ChannelName"; 
		private String channelNameValue;
		private String tranPercentage = "TranPercentage"; 
		private String tranPercentageValue ;
		private String maxMoney = "MaxMoney";
		private String maxMoneyValue;
		private String liftCycle = "LiftCycle";
		private String liftCycleValue; 
		private String keyId = "KeyID";
		private String keyIdValue ;
		private String keyEmail = "KeyEmail";
		private String keyEmailValue; 
		private String keyValue = "KeyValue"; 
		private String keyValueValue; 
		private String channelId = "ChannelID"; 
		private String channelIdValue; 
		private String feePrice = "FeePrice"; 
		private String feePreceValue ;
		/**
		 * Key of the nested array; it has no setter and no *Value partner, because its content
		 * goes into allBanks.
		 */
		private String banks = "Banks";   
		/**
		 * Starts empty for each InterFaces and is filled only through the list returned by
		 * getAllBanks.
		 */
		private List<Banks> allBanks = new ArrayList<Banks>(); 
		
		public String getPayUrl() {
			return payUrl;
		}

		public void setPayUrl(String payUrl) {
			this.payUrl = payUrl;
		}

		public String getPayUrlValue() {
			return payUrlValue;
		}

		public void setPayUrlValue(String payUrlValue) {
			this.payUrlValue = payUrlValue;
		}

		public String getInterFaceId() {
			return interFaceId;
		}

		public void setInterFaceId(String interFaceId) {
			this.interFaceId = interFaceId;
		}

		public String getInterFaceIdValue() {
			return interFaceIdValue;
		}

		public void setInterFaceIdValue(String interFaceIdValue) {
			this.interFaceIdValue = interFaceIdValue;
		}

		public String getChannelType() {
			return channelType;
		}

		public void setChannelType(String channelType) {
			this.channelType = channelType;
		}

		public String getChannelTypeValue() {
			return channelTypeValue;
		}

		public void setChannelTypeValue(String channelTypeValue) {
			this.channelTypeValue = channelTypeValue;
		}

		public String getLimitRemark() {
			return limitRemark;
		}

		public void setLimitRemark(String limitRemark) {
			this.limitRemark = limitRemark;
		}

		public String getLimitRemarkValue() {
			return limitRemarkValue;
		}

		public void setLimitRemarkValue(String limitRemarkValue) {
			this.limitRemarkValue = limitRemarkValue;
		}

		public String getChannelName() {
			return channelName;
		}

		public void setChannelName(String channelName) {
			this.channelName = channelName;
		}

		public String getChannelNameValue() {
			return channelNameValue;
		}

		public void setChannelNameValue(String channelNameValue) {
			this.channelNameValue = channelNameValue;
		}

		public String getTranPercentage() {
			return tranPercentage;
		}

		public void setTranPercentage(String tranPercentage) {
			this.tranPercentage = tranPercentage;
		}

		public String getTranPercentageValue() {
			return tranPercentageValue;
		}

		public void setTranPercentageValue(String tranPercentageValue) {
			this.tranPercentageValue = tranPercentageValue;
		}

		public String getMaxMoney() {
			return maxMoney;
		}

		public void setMaxMoney(String maxMoney) {
			this.maxMoney = maxMoney;
		}

		public String getMaxMoneyValue() {
			return maxMoneyValue;
		}

		public void setMaxMoneyValue(String maxMoneyValue) {
			this.maxMoneyValue = maxMoneyValue;
		}

		public String getLiftCycle() {
			return liftCycle;
		}

		public void setLiftCycle(String liftCycle) {
			this.liftCycle = liftCycle;
		}

		public String getLiftCycleValue() {
			return liftCycleValue;
		}

		public void setLiftCycleValue(String liftCycleValue) {
			this.liftCycleValue = liftCycleValue;
		}

		public String getKeyId() {
			return keyId;
		}

		public void setKeyId(String keyId) {
			this.keyId = keyId;
		}

		public String getKeyIdValue() {
			return keyIdValue;
		}

		public void setKeyIdValue(String keyIdValue) {
			this.keyIdValue = keyIdValue;
		}

		public String getKeyEmail() {
			return keyEmail;
		}

		public void setKeyEmail(String keyEmail) {
			this.keyEmail = keyEmail;
		}

		public String getKeyEmailValue() {
			return keyEmailValue;
		}

		public void setKeyEmailValue(String keyEmailValue) {
			this.keyEmailValue = keyEmailValue;
		}

		public String getChannelId() {
			return channelId;
		}

		public void setChannelId(String channelId) {
			this.channelId = channelId;
		}

		public String getChannelIdValue() {
			return channelIdValue;
		}

		public void setChannelIdValue(String channelIdValue) {
			this.channelIdValue = channelIdValue;
		}

		public String getFeePrice() {
			return feePrice;
		}

		public void setFeePrice(String feePrice) {
			this.feePrice = feePrice;
		}

		public String getFeePreceValue() {
			return feePreceValue;
		}

		public void setFeePreceValue(String feePreceValue) {
			this.feePreceValue = feePreceValue;
		}

		public String getBanks() {
			return banks;
		}
 
		public List<Banks> getAllBanks() {
			return allBanks;
		}

		public String getKeyValueValue() {
			return keyValueValue;
		}

		public void setKeyValueValue(String keyValueValue) {
			this.keyValueValue = keyValueValue;
		}

		/**
		 * Like Banks, this key has a getter but no setter.
		 */
		public String getKeyValue() {
			return keyValue;
		}
	}

	/**
	 * One bank entry of a channel, read from keys ID and Name; its key fields have getters only,
	 * so they stay fixed.
	 */
	public class Banks {
		private String bankId = "ID"; 
		private String bankIdValue; 
		private String bankName = "Name";
		private String bankNameValue; 
		
		public String getBankIdValue() {
			return bankIdValue;
		}
		public void setBankIdValue(String bankIdValue) {
			this.bankIdValue = bankIdValue;
		}
		public String getBankNameValue() {
			return bankNameValue;
		}
		public void setBankNameValue(String bankNameValue) {
			this.bankNameValue = bankNameValue;
		}
		public String getBankId() {
			return bankId;
		}
		public String getBankName() {
			return bankName;
		}
	}

}
