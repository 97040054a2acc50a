/*
 * Builds a signed payment URL for an order off the UI thread and opens it in PayWebView.
 * doInBackground joins six values with "|": the channel's key id and key email, the order id, the
 * amount, the pay item and the channel's key value. It hashes that text into Signature and appends
 * it with the visible fields to the channel's pay URL. onPostExecute runs on the UI thread and
 * hands the URL over as the "url" extra. The Integer params passed to execute are never read.
 */
package com.example.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.example.activities.PayWebView;
import com.example.entity.GetUserChannelEntity;
import com.example.entity.PayEntity;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Pays an order through the Baofoo 4.0 gateway: signs the order with the channel's keys in the
 * background, then opens the gateway's page in PayWebView.
 */
public class Baofoo_4_0 extends AsyncTask<Integer, Void, String> {
	private Activity activity;
	private GetUserChannelEntity.InterFaces channel;
	private PayEntity payEntity;

	public Baofoo_4_0(Activity activity, GetUserChannelEntity.InterFaces channel, PayEntity payEntity) {
		this.activity = activity;
		this.channel = channel;
		this.payEntity = payEntity;
	}

	/**
	 * The signature is the MD5 hex of KeyID|KeyEmail|order id|amount|bank|KeyValue.
	 */
	@Override
	protected String doInBackground(Integer... params) {
		String orderId = payEntity.getOrderIdValue();
		// The key value goes into the hash but not into the query string.
		String signature = md5(channel.getKeyIdValue() + "|" + channel.getKeyEmailValue() + "|" + orderId + "|"
				+ payEntity.getGoldParam() + "|" + payEntity.getPayItemParam() + "|" + channel.getKeyValueValue());
		return Uri.parse(channel.getPayUrlValue()).buildUpon()
				.appendQueryParameter("MemberID", channel.getKeyIdValue())
				.appendQueryParameter("Email", channel.getKeyEmailValue())
				.appendQueryParameter("TransID", orderId)
				.appendQueryParameter("OrderMoney", payEntity.getGoldParam())
				.appendQueryParameter("PayID", payEntity.getPayItemParam())
				.appendQueryParameter("Signature", signature).build().toString();
	}

	@Override
	protected void onPostExecute(String url) {
		Intent intent = new Intent(activity, PayWebView.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 makes BigInteger read the 16 bytes as unsigned, and %032x pads with zeros,
			// so a digest starting with a zero byte still gives 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
