/*
 * Request for the "ChangePassword" operation. It asks for basic parameters, so after createParams
 * the list holds username, password, key and client, then type, oldpassword and newpassword: seven
 * pairs in all. Callers set the old and new passwords before createParams; a value left unset is
 * sent as a pair with a null value. The response sets nothing on this object.
 */
package com.example.entity;

import android.content.Context;

public class ChangePasswordEntity extends Entity{
	/**
	 * Value sent under the base class's "type" key; it selects the server operation.
	 */
	private String typeParam = "ChangePassword";
	private String oldPasswordName = "oldpassword";
	private String oldPasswordParam;
	private String newPasswordName = "newpassword";
	private String newPasswordParam;

	public ChangePasswordEntity(Context context) {
		super(context,true);
	}

	@Override
	public void createSubNameValuePairList() {
		// Pairs are added in this order and follow the four basic pairs in the whole list.
		addSubNameValueToList(typeName, typeParam);
		addSubNameValueToList(oldPasswordName, oldPasswordParam);
		addSubNameValueToList(newPasswordName, newPasswordParam);
	}

	@Override
	public void setCallBackParams(String result) {
		//没有回调参数
	}

	public String getTypeParam() {
		return typeParam;
	}

	public void setTypeParam(String typeParam) {
		this.typeParam = typeParam;
	}

	public String getOldPasswordName() {
		return oldPasswordName;
	}

	public void setOldPasswordName(String oldPasswordName) {
		this.oldPasswordName = oldPasswordName;
	}

	public String getOldPasswordParam() {
		return oldPasswordParam;
	}

	public void setOldPasswordParam(String oldPasswordParam) {
		this.oldPasswordParam = oldPasswordParam;
	}

	public String getNewPasswordName() {
		return newPasswordName;
	}

	public void setNewPasswordName(String newPasswordName) {
		this.newPasswordName = newPasswordName;
	}

	public String getNewPasswordParam() {
		return newPasswordParam;
	}

	public void setNewPasswordParam(String newPasswordParam) {
		this.newPasswordParam = newPasswordParam;
	}
	
}
