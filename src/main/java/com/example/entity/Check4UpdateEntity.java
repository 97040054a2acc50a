/*
 * Update check request. It is built without basic parameters, so the whole list is the single pair
 * type=Check4Update. setCallBackParams parses the reply as a JSON object and stores its
 * "VersionName" and "Description" strings, which callers then read through the getters.
 */
package com.example.entity;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Check4UpdateEntity extends Entity{
	private String typeParam = "Check4Update";
	/**
	 * Key names used to look up the reply; changing one through its setter changes which JSON
	 * field is read.
	 */
	private String versionNameKey = "VersionName";
	private String versionNameValue;
	private String descriptionKey = "Description";
	private String descriptionValue;
	
	public Check4UpdateEntity(Context context) {
		super(context, false);
	}

	@Override
	public void createSubNameValuePairList() {
		addSubNameValueToList(typeName,typeParam);
	}

	@Override
	public void setCallBackParams(String result) {
		try {
			// If the reply is not a JSON object or a key is missing, the exception is printed and
			// swallowed; a reply with VersionName but without Description sets the version and
			// leaves the description as before.
			JSONObject json = new JSONObject(result);
			versionNameValue = json.getString(versionNameKey);
			descriptionValue = json.getString(descriptionKey);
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

	public String getVersionNameKey() {
		return versionNameKey;
	}

	public void setVersionNameKey(String versionNameKey) {
		this.versionNameKey = versionNameKey;
	}

	public String getVersionNameValue() {
		return versionNameValue;
	}

	public void setVersionNameValue(String versionNameValue) {
		this.versionNameValue = versionNameValue;
	}

	public String getDescriptionKey() {
		return descriptionKey;
	}

	public void setDescriptionKey(String descriptionKey) {
		this.descriptionKey = descriptionKey;
	}

	public String getDescriptionValue() {
		return descriptionValue;
	}

	public void setDescriptionValue(String descriptionValue) {
		this.descriptionValue = descriptionValue;
	}

}
