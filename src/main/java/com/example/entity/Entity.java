/*
 * Base for request objects. A subclass adds its own pairs in createSubNameValuePairList through
 * addSubNameValueToList and stores the reply in setCallBackParams. createParams builds
 * wholeNameValuePair with the optional basic pairs first, then the subclass pairs.
 * getWholeNameValuePair returns null until createParams has run. The context's application must be
 * MyApplication.
 */
package com.example.entity;

import android.content.Context;

import com.example.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class Entity {
	protected String typeName = "type";
	protected String usernameKey = "username";
	protected String passwordKey = "password";
	/**
	 * The login key pair is sent under "key".
	 */
	protected String loginkeyKey = "key";
	private String clientName = "client";
	/**
	 * Every request with basic parameters reports client "1".
	 */
	private String clientParam = "1";
	private boolean needBasicParams;
	protected Context context;
	protected MyApplication myApplication;
	
	/**
	 * Package-visible and created on the first add; it is never cleared, so a second createParams
	 * call appends the subclass pairs again, for example "type" twice.
	 */
	List<NameValuePair> subNameValuePairList;
	
	private List<NameValuePair> wholeNameValuePair;
	
	public Entity(Context context,boolean needBasicParams) {
		this.context = context;
		this.needBasicParams = needBasicParams;
		// The cast throws if the application object is not MyApplication.
		myApplication=(MyApplication)context.getApplicationContext();
	}
	
	/**
	 * 构造所有参数
	 * 设计模式为：
	 * 第一步，在子类中新建创建参数方法，一般命名为createSubNameValuePairList
	 * 第二步，在子类中新建回调方法，一般命名为setCallBackParams，在该方法中将结果集维护到类中
	 */
	public void createParams() {
		createWholeNameValuePairList();
	}
	
	/**
	 * 构造基础请求参数，不需要基础参数时返回null
	 */
	private List<NameValuePair> initBasicNameValuePairList(){
		// A null result tells the caller to add no basic pairs.
		List<NameValuePair> list = null;
		if(needBasicParams){
			list = new ArrayList<NameValuePair>();
			// Values are read at build time, so the username and password in effect when
			// createParams runs are the ones sent.
			NameValuePair usernamePair = new BasicNameValuePair(usernameKey, myApplication.getUsername());
			NameValuePair passwordPair = new BasicNameValuePair(passwordKey, myApplication.getPassword());
			NameValuePair loginkeyPair = new BasicNameValuePair(loginkeyKey, myApplication.getLoginKey());
			NameValuePair clientPair = new BasicNameValuePair(clientName, clientParam);
			list.add(usernamePair);
			list.add(passwordPair);
			list.add(loginkeyPair);
			list.add(clientPair);
		}
		return list;
	}
	
	/**
	 * 创建完整请求参数列表
	 */
	private List<NameValuePair> createWholeNameValuePairList(){
		// A fresh list on each call, so earlier built lists are not changed.
		wholeNameValuePair = new ArrayList<NameValuePair>();
		List<NameValuePair> basicList = initBasicNameValuePairList();
		// Called after the basic pairs are made, but its pairs are added after them; a subclass
		// with basic parameters and three pairs yields 4 + 3 = 7 pairs.
		createSubNameValuePairList();
		//如果存在基础请求参数，组装基础请求参数列表
		if(basicList!=null){
			wholeNameValuePair.addAll(basicList);
		}
		//如果存在子串请求参数，组装子串请求参数列表
		if(subNameValuePairList!=null){
			wholeNameValuePair.addAll(subNameValuePairList);
		}
		return wholeNameValuePair;
	}
	
	/**
	 * 抽象方法
	 * 在子类中实现，功能是初始化子类中独有的请求参数
	 */
	abstract public void createSubNameValuePairList();
	
	/**
	 * 在子类中实现，功能是在请求回调中维护类中私有参数
	 */
	abstract public void setCallBackParams(String result);
	
	/**
	 * 获得完整的请求列表
	 */
	public List<NameValuePair> getWholeNameValuePair() {
		return wholeNameValuePair;
	}

	/**
	 * 获得请求地址
	 */
	public String getHost(){
		return myApplication.getHost();
	}
	
	/**
	 * Each call adds one pair and keeps insertion order; a null value is stored as given.
	 */
	protected void addSubNameValueToList(String key,String value){
		NameValuePair nvp = new BasicNameValuePair(key, value);
		if(subNameValuePairList==null){
			subNameValuePairList = new ArrayList<NameValuePair>();
		}
		subNameValuePairList.add(nvp);
	}
}
