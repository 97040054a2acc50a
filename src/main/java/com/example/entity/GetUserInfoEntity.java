/*
 * Sends a GetUserInfo request with only the type pair and reads the reply into per-field values.
 * The reply is an object whose code is read directly and whose message holds a second JSON object
 * in text form, which supplies the user fields. Each key name sits in a field beside its *Value
 * field. setCallBackParams reads keys through the getters, so a key changed by a setter before
 * parsing changes what is read.
 */
package com.example.entity;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoEntity extends Entity {
	/**
	 * Sent under the inherited typeName key; setTypeParam may replace it before the list is built.
	 */
	private String typeParam = "GetUserInfo";
	private String code = "code";
	private String codeValue;
	/**
	 * Has no matching value field: the message text is only parsed, not kept.
	 */
	private String message = "message";

	// userinfo

	private String username = "UserName";
	private String usernameValue;
	private String userBalance = "UserBalance";
	private String userBalanceValue;
	private String userPayment = "UserPayment";
	private String userPaymentValue;
	private String agnetBalance = "AgnetBalance";
	private String AgnetBalanceValue;
	/**
	 * Two separate keys, Telphone and Telephone, are both read, each into its own value field.
	 */
	private String TelPhone = "Telphone";
	private String TelPhoneValue; 
	private String TelePhone = "Telephone";
	private String TelePhoneValue ;  
	private String userLevel = "UserLevel";
	private String userLevelValue ; 
	private String trueNamekey = "TrueName"; 
	private String trueNameValue; 
	
	public GetUserInfoEntity(Context context) {
		super(context, true);
	}

	/**
	 * Only the type pair is added; this entity sends no user name or other parameter.
	 */
	@Override
	public void createSubNameValuePairList() {
		addSubNameValueToList(typeName, typeParam);
	}

	/**
	 * For {"code":"1","message":"{\"UserName\":\"u\",\"UserBalance\":\"5\",...}"} the message
	 * string is parsed again, and its eight keys fill the value fields. The message is parsed
	 * before code is read, so if message is missing or is not object text, codeValue is left unset
	 * too. Reading stops at the first missing key after printing the trace, and values set before
	 * that key are kept.
	 */
	@Override
	public void setCallBackParams(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String msg = jsonObject.getString(getMessage());
			// message must hold the text of a JSON object, not a plain sentence, or this
			// constructor throws.
			JSONObject msgJsonObject = new JSONObject(msg);
			setCodeValue(jsonObject.getString(getCode()));
			// userinfo
			setUsernameValue(msgJsonObject.getString(getUsername()));
			setUserBalanceValue(msgJsonObject.getString(getUserBalance()));
			setUserPaymentValue(msgJsonObject.getString(getUserPayment()));
			setAgnetBalanceValue(msgJsonObject.getString(getAgnetBalance()));
			setTelPhoneValue(msgJsonObject.getString(getTelPhone()));
			setTelePhoneValue(msgJsonObject.getString(getTelePhone()));
			setUserLevelValue(msgJsonObject.getString(getUserLevel()));
			setTrueNameValue(msgJsonObject.getString(getTrueNamekey()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getTypeParam() {
		return typeParam;
	}

	public void setTypeParam(String typeParam) {
		this.typeParam = typeParam;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsernameValue() {
		return usernameValue;
	}

	public void setUsernameValue(String usernameValue) {
		this.usernameValue = usernameValue;
	}

	public String getUserBalance() {
		return userBalance;
	}

	public void setUserBalance(String userBalance) {
		this.userBalance = userBalance;
	}

	public String getUserBalanceValue() {
		return userBalanceValue;
	}

	public void setUserBalanceValue(String userBalanceValue) {
		this.userBalanceValue = userBalanceValue;
	}

	public String getUserPayment() {
		return userPayment;
	}

	public void setUserPayment(String userPayment) {
		this.userPayment = userPayment;
	}

	public String getUserPaymentValue() {
		return userPaymentValue;
	}

	public void setUserPaymentValue(String userPaymentValue) {
		this.userPaymentValue = userPaymentValue;
	}

	public String getAgnetBalance() {
		return agnetBalance;
	}

	public void setAgnetBalance(String agnetBalance) {
		this.agnetBalance = agnetBalance;
	}

	public String getAgnetBalanceValue() {
		return AgnetBalanceValue;
	}

	public void setAgnetBalanceValue(String agnetBalanceValue) {
		AgnetBalanceValue = agnetBalanceValue;
	}

	public String getTelPhone() {
		return TelPhone;
	}

	public void setTelPhone(String telPhone) {
		TelPhone = telPhone;
	}

	public String getTelPhoneValue() {
		return TelPhoneValue;
	}

	public void setTelPhoneValue(String telPhoneValue) {
		TelPhoneValue = telPhoneValue;
	}

	public String getTelePhone() {
		return TelePhone;
	}

	public void setTelePhone(String telePhone) {
		TelePhone = telePhone;
	}

	public String getTelePhoneValue() {
		return TelePhoneValue;
	}

	public void setTelePhoneValue(String telePhoneValue) {
		TelePhoneValue = telePhoneValue;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getUserLevelValue() {
		return userLevelValue;
	}

	public void setUserLevelValue(String userLevelValue) {
		this.userLevelValue = userLevelValue;
	}

	public String getTrueNamekey() {
		return trueNamekey;
	}

	public void setTrueNamekey(String trueNamekey) {
		this.trueNamekey = trueNamekey;
	}

	public String getTrueNameValue() {
		return trueNameValue;
	}

	public void setTrueNameValue(String trueNameValue) {
		this.trueNameValue = trueNameValue;
	}
}
