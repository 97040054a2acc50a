/*
 * Sends a "GetNews" request with a newstype parameter and reads a single JSON object reply. Its
 * NewsTitle and NewsContent strings are stored in newsTitleValue and newsContentValue for the
 * getters.
 */
package com.example.entity;

import android.content.Context;

import org.json.JSONObject;

public class GetNewsEntity extends Entity {

	
	private String typeParam="GetNews";
	
	private String newsTypeName="newstype";
	
	/**
	 * Null until setNewsTypeParam is called; it is read when createSubNameValuePairList runs.
	 */
	private String newsTypeParam;
	
	private String newsTitleKey="NewsTitle";
	
	private String newsTitleValue;
	
	private String newsContentKey="NewsContent";
	
	private String newsContentValue;
	
	public GetNewsEntity(Context context) {
		super(context, true);
		
	}

	@Override
	public void createSubNameValuePairList() {
		addSubNameValueToList(typeName, typeParam);
		addSubNameValueToList(newsTypeName, newsTypeParam);
		
	}

	@Override
	public void setCallBackParams(String result) {
		JSONObject jsonObject;
		// Any exception is silently ignored, leaving both value fields as they were before the
		// call.
		try {
			// Appending "" turns a null reply into the text "null", which is not a JSON object, so
			// parsing throws and is swallowed.
			jsonObject = new JSONObject(result+"");
			newsTitleValue=jsonObject.getString(newsTitleKey);
			// If the title is read but "NewsContent" is missing, the new title is kept while the
			// content keeps its earlier value.
			newsContentValue=jsonObject.getString(newsContentKey);
		} catch (Exception e) {
		}		
	}

	public String getTypeParam() {
		return typeParam;
	}

	public void setTypeParam(String typeParam) {
		this.typeParam = typeParam;
	}

	public String getNewsTypeName() {
		return newsTypeName;
	}

	public void setNewsTypeName(String newsTypeName) {
		this.newsTypeName = newsTypeName;
	}

	public String getNewsTypeParam() {
		return newsTypeParam;
	}

	public void setNewsTypeParam(String newsTypeParam) {
		this.newsTypeParam = newsTypeParam;
	}

	public String getNewsTitleKey() {
		return newsTitleKey;
	}

	public void setNewsTitleKey(String newsTitleKey) {
		this.newsTitleKey = newsTitleKey;
	}

	public String getNewsTitleValue() {
		return newsTitleValue;
	}

	public void setNewsTitleValue(String newsTitleValue) {
		this.newsTitleValue = newsTitleValue;
	}

	public String getNewsContentKey() {
		return newsContentKey;
	}

	public void setNewsContentKey(String newsContentKey) {
		this.newsContentKey = newsContentKey;
	}

	public String getNewsContentValue() {
		return newsContentValue;
	}

	public void setNewsContentValue(String newsContentValue) {
		this.newsContentValue = newsContentValue;
	}
	
	
}
