/*
 * Sends a GetQuestion request carrying the username given to setUsernameParam and keeps the reply
 * text unparsed for getResultValue.
 */
package com.example.entity;

import android.content.Context;

public class GetQuestionEntity extends Entity
{
	private String typeParam = "GetQuestion";
	private String usernameName = "username";
	private String usernameParam;

	private String resultValue;

	public GetQuestionEntity(Context context)
	{
		super(context, false);
	}

	@Override
	public void createSubNameValuePairList() {
		addSubNameValueToList(typeName, typeParam);
		addSubNameValueToList(usernameName, usernameParam);
	}
	
	/**
	 * Stores the raw reply; a later call replaces it.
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
	
	public void setUsernameParam(String usernameParam)
	{
		this.usernameParam = usernameParam;
	}

}
