/*
 * Sends a RecoveryPassword request with the username, answer and new password, and keeps the reply
 * as raw text for getResultValue.
 */
package com.example.entity;

import android.content.Context;

public class RecoverPasswordEntity extends Entity
{
	private String typeParam = "RecoveryPassword";
	private String usernameName = "username";
	private String usernameParam;
	private String newPassWordName = "newpassword";
	private String newPassWordParam;
	private String answerName = "answer";
	private String answerParam;

	private String resultValue;

	public RecoverPasswordEntity(Context context)
	{
		super(context, false);
	}

	/**
	 * The answer pair is added before newpassword, unlike the field order. All four values are
	 * read when this runs, so the setters must be called first.
	 */
	@Override
	public void createSubNameValuePairList()
	{
		addSubNameValueToList(typeName, typeParam);
		addSubNameValueToList(usernameName, usernameParam);
		addSubNameValueToList(answerName, answerParam);
		addSubNameValueToList(newPassWordName, newPassWordParam);
	}
	
	/**
	 * The reply is not parsed; callers read and interpret resultValue themselves.
	 */
	@Override
	public void setCallBackParams(String result)
	{
		resultValue = result;
	}

	public String getResultValue()
	{
		return resultValue;
	}
	
	public void setTypeParam(String typeParam)
	{
		this.typeParam = typeParam;
	}

	public void setNewPassWordParam(String newPassWordParam)
	{
		this.newPassWordParam = newPassWordParam;
	}

	public void setAnswerParam(String answerParam)
	{
		this.answerParam = answerParam;
	}
	public void setUsernameParam(String usernameParam)
	{
		this.usernameParam = usernameParam;
	}

}
