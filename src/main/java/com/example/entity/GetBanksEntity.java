/*
 * Request for the "GetBanks" operation, with basic parameters. The reply is a JSON array of bank
 * records. setCallBackParams turns each record into a Bank by reading fourteen string fields, each
 * looked up under that Bank's own key name, and appends it to allBanks. Callers read the result
 * through getAllBanks once the reply has been handled. Bank pairs each JSON key name with the
 * value parsed for it.
 */
package com.example.entity;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBanksEntity extends Entity {
	/**
	 * Sent under "type" after the four basic pairs.
	 */
	private String typeParam = "GetBanks";
	/**
	 * Starts empty, so callers get an empty list, not null, before any reply is parsed.
	 */
	private ArrayList<Bank> allBanks = new ArrayList<GetBanksEntity.Bank>();
	
	public GetBanksEntity(Context context) {
		super(context, true);
	}

	@Override
	public void createSubNameValuePairList() {
		addSubNameValueToList(typeName, typeParam);
	}

	@Override
	public void setCallBackParams(String result) {
		try {
			// The reply must be a top-level JSON array; an object or malformed text throws at once
			// and leaves allBanks unchanged.
			JSONArray bankArray = new JSONArray(result);
			// Records are handled in array order, so allBanks keeps the server's order; an empty
			// array adds nothing.
			for (int i = 0; i < bankArray.length(); i++) {
				JSONObject json = bankArray.getJSONObject(i);
				// A fresh Bank starts with the default key names, so each field below is looked up
				// under those names.
				Bank bank = new Bank();
				// getString throws when a key is missing; the loop then stops, the record being
				// read is dropped, and the banks already added stay in the list.
				bank.setBankAddressValue(json.getString(bank.getBankAddressKey()));
				bank.setBankAddress2Value(json.getString(bank.getBankAddress2Key()));
				bank.setBankCardIdValue(json.getString(bank.getBankCardIdKey()));
				bank.setBankCardNumberValue(json.getString(bank.getBankCardNumberKey()));
				bank.setBankNameValue(json.getString(bank.getBankNameKey()));
				bank.setBelongValue(json.getString(bank.getBelongKey()));
				bank.setCityValue(json.getString(bank.getCityKey()));
				bank.setCreateTimeValue(json.getString(bank.getCreateTimeKey()));
				bank.setIsPassValue(json.getString(bank.getIsPassKey()));
				bank.setIsUsedValue(json.getString(bank.getIsUsedKey()));
				// The Province value is stored through setProviceValue and read back through
				// getProviceValue.
				bank.setProviceValue(json.getString(bank.getProvinceKey()));
				bank.setRemarkValue(json.getString(bank.getRemarkKey()));
				bank.setUserIdValue(json.getString(bank.getUserIdKey()));
				bank.setUserNameValue(json.getString(bank.getUserNameKey()));
				
				// Results are appended, so handling a second reply on the same entity adds its
				// banks after the first ones.
				allBanks.add(bank);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list, so changes made by the caller also change this entity's list.
	 */
	public ArrayList<Bank> getAllBanks() {
		return allBanks;
	}

	/**
	 * Replacing the list means later replies append to the list given here.
	 */
	public void setAllBanks(ArrayList<Bank> allBanks) {
		this.allBanks = allBanks;
	}

	/**
	 * An inner class, so each Bank holds a reference to the GetBanksEntity that created it. Every
	 * field comes as a key and value pair: the key names the JSON field and the value holds the
	 * text read for it.
	 */
	public class Bank {
		/**
		 * Key names are per instance; changing one Bank's key affects only that Bank and no
		 * parsing already done.
		 */
		private String bankAddressKey = "BankAddress";
		/**
		 * Stays null until setCallBackParams sets it, as do all the value fields.
		 */
		private String bankAddressValue;
		private String bankAddress2Key = "BankAddress2";
		private String bankAddress2Value;
		private String bankCardIdKey = "BankCardID";
		private String bankCardIdValue;
		private String bankCardNumberKey = "BankCardNumber";
		private String bankCardNumberValue;
		private String bankNameKey = "BankName";
		private String bankNameValue;
		/**
		 * This key is lower case, unlike the others, and must match the reply's field name
		 * exactly.
		 */
		private String belongKey = "belong";
		private String belongValue;
		private String cityKey = "City";
		private String cityValue;
		private String createTimeKey ="CreateTime";
		private String createTimeValue;
		private String isPassKey = "IsPass";
		private String isPassValue;
		private String isUsedKey = "IsUsed";
		private String isUsedValue;
		private String provinceKey ="Province";
		/**
		 * Filled from the field named by provinceKey.
		 */
		private String proviceValue;
		private String remarkKey = "Remark";
		private String remarkValue;
		private String userIdKey = "UserID";
		private String userIdValue;
		private String userNameKey = "UserName";
		private String userNameValue;

		/**
		 * Key getters are the names setCallBackParams passes to getString, so they decide which
		 * JSON field each value comes from.
		 */
		public String getBankAddressKey() {
			return bankAddressKey;
		}
		public void setBankAddressKey(String bankAddressKey) {
			this.bankAddressKey = bankAddressKey;
		}
		public String getBankAddressValue() {
			return bankAddressValue;
		}
		public void setBankAddressValue(String bankAddressValue) {
			this.bankAddressValue = bankAddressValue;
		}
		public String getBankAddress2Key() {
			return bankAddress2Key;
		}
		public void setBankAddress2Key(String bankAddress2Key) {
			this.bankAddress2Key = bankAddress2Key;
		}
		public String getBankAddress2Value() {
			return bankAddress2Value;
		}
		public void setBankAddress2Value(String bankAddress2Value) {
			this.bankAddress2Value = bankAddress2Value;
		}
		public String getBankCardIdKey() {
			return bankCardIdKey;
		}
		public void setBankCardIdKey(String bankCardIdKey) {
			this.bankCardIdKey = bankCardIdKey;
		}
		public String getBankCardIdValue() {
			return bankCardIdValue;
		}
		public void setBankCardIdValue(String bankCardIdValue) {
			this.bankCardIdValue = bankCardIdValue;
		}
		public String getBankCardNumberKey() {
			return bankCardNumberKey;
		}
		public void setBankCardNumberKey(String bankCardNumberKey) {
			this.bankCardNumberKey = bankCardNumberKey;
		}
		public String getBankCardNumberValue() {
			return bankCardNumberValue;
		}
		public void setBankCardNumberValue(String bankCardNumberValue) {
			this.bankCardNumberValue = bankCardNumberValue;
		}
		public String getBankNameKey() {
			return bankNameKey;
		}
		public void setBankNameKey(String bankNameKey) {
			this.bankNameKey = bankNameKey;
		}
		public String getBankNameValue() {
			return bankNameValue;
		}
		public void setBankNameValue(String bankNameValue) {
			this.bankNameValue = bankNameValue;
		}
		public String getBelongKey() {
			return belongKey;
		}
		public void setBelongKey(String belongKey) {
			this.belongKey = belongKey;
		}
		public String getBelongValue() {
			return belongValue;
		}
		public void setBelongValue(String belongValue) {
			this.belongValue = belongValue;
		}
		public String getCityKey() {
			return cityKey;
		}
		public void setCityKey(String cityKey) {
			this.cityKey = cityKey;
		}
		public String getCityValue() {
			return cityValue;
		}
		public void setCityValue(String cityValue) {
			this.cityValue = cityValue;
		}
		public String getCreateTimeKey() {
			return createTimeKey;
		}
		public void setCreateTimeKey(String createTimeKey) {
			this.createTimeKey = createTimeKey;
		}
		public String getCreateTimeValue() {
			return createTimeValue;
		}
		public void setCreateTimeValue(String createTimeValue) {
			this.createTimeValue = createTimeValue;
		}
		public String getIsPassKey() {
			return isPassKey;
		}
		public void setIsPassKey(String isPassKey) {
			this.isPassKey = isPassKey;
		}
		public String getIsPassValue() {
			return isPassValue;
		}
		public void setIsPassValue(String isPassValue) {
			this.isPassValue = isPassValue;
		}
		public String getIsUsedKey() {
			return isUsedKey;
		}
		public void setIsUsedKey(String isUsedKey) {
			this.isUsedKey = isUsedKey;
		}
		public String getIsUsedValue() {
			return isUsedValue;
		}
		public void setIsUsedValue(String isUsedValue) {
			this.isUsedValue = isUsedValue;
		}
		public String getProvinceKey() {
			return provinceKey;
		}
		public void setProvinceKey(String provinceKey) {
			this.provinceKey = provinceKey;
		}
		public String getProviceValue() {
			return proviceValue;
		}
		public void setProviceValue(String proviceValue) {
			this.proviceValue = proviceValue;
		}
		public String getRemarkKey() {
			return remarkKey;
		}
		public void setRemarkKey(String remarkKey) {
			this.remarkKey = remarkKey;
		}
		public String getRemarkValue() {
			return remarkValue;
		}
		public void setRemarkValue(String remarkValue) {
			this.remarkValue = remarkValue;
		}
		public String getUserIdKey() {
			return userIdKey;
		}
		public void setUserIdKey(String userIdKey) {
			this.userIdKey = userIdKey;
		}
		public String getUserIdValue() {
			return userIdValue;
		}
		public void setUserIdValue(String userIdValue) {
			this.userIdValue = userIdValue;
		}
		public String getUserNameKey() {
			return userNameKey;
		}
		public void setUserNameKey(String userNameKey) {
			this.userNameKey = userNameKey;
		}
		public String getUserNameValue() {
			return userNameValue;
		}
		public void setUserNameValue(String userNameValue) {
			this.userNameValue = userNameValue;
		}
	}
}
