/*
 * Receives the caller's request code, the HTTP status or -1, and the response body.
 */
package com.example.net;

public interface HttpSendGetCallBack {
	public void onResult(int requestCode, int resultCode, String success);
}
