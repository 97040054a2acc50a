/*
 * Holds login credentials and reads the code and message fields of the login reply. The username
 * and password setters each keep the value and also pass it to the inherited myApplication.
 */
package com.example.entity;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEntity extends Entity
{
	private String code = "code";
	private String codeValue;

	private String message = "message";
	private String messageValue;

	private String usernameParam;
	private String passwordParam;

	public LoginEntity(Context context)
	{
		super(context, true);
	}

	public String getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}

	public String getCodeValue()
	{
		return codeValue;
	}

	public String getMessageValue()
	{
		return messageValue;
	}

	public String getUsernameParam()
	{
		return usernameParam;
	}

	public void setUsernameParam(String usernameParam)
	{
		this.usernameParam = usernameParam;
		myApplication.setUsername(usernameParam);
	}

	public String getPasswordParam()
	{
		return passwordParam;
	}

	public void setPasswordParam(String passwordParam)
	{
		this.passwordParam = passwordParam;
		myApplication.setPassword(passwordParam);
	}

	/**
	 * Adds no pairs of its own; the credentials live only in fields and in myApplication.
	 */
	@Override
	public void createSubNameValuePairList()
	{

	}

	/**
	 * code is read before message, so a reply without code leaves both values unchanged.
	 */
	@Override
	public void setCallBackParams(String result)
	{
		try
		{
			JSONObject json = new JSONObject(result);
			codeValue = json.getString(code);
			messageValue = json.getString(message);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
