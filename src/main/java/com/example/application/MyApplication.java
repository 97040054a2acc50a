/*
 * Process-wide object that holds the state shared by the activities and entities. Callers set the
 * username, password and login flag on it. It keeps fixed file names for the card images and the
 * preference file, reads the host and login key from string resources, and builds an image cache
 * folder on external storage. Entity reads the username, password, login key and host from here
 * when it builds each request.
 */
package com.example.application;

import android.app.Application;
import android.os.Environment;

import com.example.kongzhifu.R;

import java.io.File;

public class MyApplication extends Application{
	/**
	 * Fixed name under which callers store the preference file; none of these names can be
	 * changed, because they have no setters.
	 */
	private String sharereferenceFileName = "my_sharereference";
	private String frontName = "frontCard.jpg";
	private String backName = "backCard.jpg";
	private String idCardFront = "idCardFront.jpg";
	private String idCardBack = "idCardBack.jpg";
	private String idCardLife = "idCardLife.jpg";
	private String username;
	private String password;
	/**
	 * Stays false until some caller sets it through setLogin; it is held only in memory.
	 */
	private boolean isLogin = false;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Read from resources on every call, so it always matches the string resource.
	 */
	public String getHost(){
		return getResources().getString(R.string.host);
	}
	
	public String getLoginKey(){
		return getResources().getString(R.string.login_key);
	}

	public String getSharereferenceFileName() {
		return sharereferenceFileName;
	}

	public String getFrontName() {
		return frontName;
	}

	public String getBackName() {
		return backName;
	}

	public String getIdCardFront() {
		return idCardFront;
	}

	public String getIdCardBack() {
		return idCardBack;
	}

	public String getIdCardLife() {
		return idCardLife;
	}

	/**
	 * The folder is named after the package and sits directly under the external storage root;
	 * mkdirs creates missing parent folders too.
	 */
	public String getImageCacheDir(){
		File f = new File(Environment.getExternalStorageDirectory() + File.separator +getPackageName());
		if(!f.exists()){
			f.mkdirs();
		}
		// The path is rebuilt and has no trailing separator, so callers add one before appending a
		// file name.
		return Environment.getExternalStorageDirectory() + File.separator +getPackageName();
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
