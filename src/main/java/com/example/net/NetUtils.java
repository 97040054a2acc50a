/*
 * Runs HTTP GET, form POST and multipart upload requests on a shared two-thread pool and reports
 * each outcome through HttpSendGetCallBack. Each public ...ByPool method queues a task that builds
 * the request from an Entity or UploadEntity, executes it on one of two Apache HttpClient
 * instances, reads the body as UTF-8 and calls onResult. The single instance owns the pool and
 * both clients; closeAll shuts them down and clears the instance. A caught exception leaves
 * resultCode at -1.
 */
package com.example.net;

import android.os.RecoverySystem;
import android.util.Log;

import com.example.entity.Entity;
import com.example.entity.UploadEntity;
import com.example.helper.DESUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetUtils {
	/**
	 * Size of the fixed worker pool, so at most two requests run at once and later ones wait in
	 * the executor's queue.
	 */
	private final int THREAD_POOL = 2;
	/**
	 * Milliseconds for both the connect and socket timeouts: 15 000 for normal requests, doubled
	 * to 30 000 for uploads.
	 */
	private final int TIME_OUT = 15 * 1000;
	/**
	 * Charset for reading response bodies; request parameters are encoded as UTF-8 separately,
	 * while the clients' content charset is ISO-8859-1.
	 */
	private final String decodeCharSet = HTTP.UTF_8;
	/**
	 * Passed to every showLog call; when true, each request URL and response body is logged.
	 */
	private boolean showLog = true;
	private static NetUtils INSTANCE = null;
	private HttpClient httpClient;
	private HttpClient upLoadHttpClient;
	private ExecutorService pool;

	private NetUtils() {
		pool = Executors.newFixedThreadPool(THREAD_POOL);
		initHttpClient();
		initUpLoadHttpClient();
	};

	/**
	 * Creates the instance on first call, which also builds the pool and both clients.
	 */
	public static NetUtils getInstence() {
		if (INSTANCE == null) {
			INSTANCE = new NetUtils();
		}
		return INSTANCE;
	}

	/**
	 * Builds the client for GET and form POST and stores it in httpClient; the constructor ignores
	 * the return value. The thread-safe connection manager lets both pool threads share this
	 * client, and only plain http on port 80 is registered.
	 */
	private HttpClient initHttpClient() {

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 设置最大连接数
		ConnManagerParams.setMaxTotalConnections(params, 100);

		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
		// 设置socket超时
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80)
				);

		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params,
				schReg);

		httpClient = new DefaultHttpClient(conMgr, params);

		return httpClient;
	}


	/**
	 * Same setup as initHttpClient except both timeouts are TIME_OUT * 2, giving file uploads 30
	 * seconds; the client goes into upLoadHttpClient.
	 */
	private HttpClient initUpLoadHttpClient() {

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 设置最大连接数
		ConnManagerParams.setMaxTotalConnections(params, 100);

		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT * 2);
		// 设置socket超时
		HttpConnectionParams.setSoTimeout(params, TIME_OUT * 2);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80)
				);

		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params,
				schReg);

		upLoadHttpClient = new DefaultHttpClient(conMgr, params);

		return upLoadHttpClient;
	}

	/**
	 * Appends the encoded parameters straight onto entity.getHost() with no separator, so the host
	 * must already end with the one the server expects: a host ending in /api? with a=1 and b=x y
	 * yields .../api?a=1&b=x+y. With ifDecode the encoded query first goes through
	 * DESUtils.decryptDES, and if that throws, null is returned and no request is sent.
	 */
	private HttpGet getHttpGet(Entity entity, boolean ifDecode) {
		List<NameValuePair> params = entity.getWholeNameValuePair();
		String url = entity.getHost();
		if (ifDecode) {
			try {
				url += DESUtils.decryptDES(URLEncodedUtils.format(params, HTTP.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			url += URLEncodedUtils.format(params, HTTP.UTF_8);
		}
		showLog(url, showLog);
		return new HttpGet(url);
	}

	/**
	 * Posts to the bare host with the parameters in a UTF-8 form body; if that encoding were
	 * unsupported the entity would stay null and the POST would have no body.
	 */
	private HttpPost getHttpPost(Entity entity) {
		List<NameValuePair> params = entity.getWholeNameValuePair();

		String url = entity.getHost();
		HttpPost temp = new HttpPost(url);
		UrlEncodedFormEntity httpEntity = null;
		try {
			httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		showLog(url, showLog);
		temp.setEntity(httpEntity);
		return temp;
	}
	
	/**
	 * Unlike the form POST, the plain parameters go into the query string and only files go into
	 * the multipart body, one FileBody part per map entry, keyed by the form field name.
	 */
	private HttpPost getUpLoadPost(final UploadEntity entity) {
		String url=entity.getHost()+URLEncodedUtils.format(entity.getWholeNameValuePair(), HTTP.UTF_8);
		HttpPost temp = new HttpPost(url);
		UpLoadPartEntity multipartEntity = new UpLoadPartEntity();
		//处理上传文件参数
		HashMap<String, String> fileParamPathMap=entity.getFileParamPathMap();
		// A null map yields a multipart body with no parts.
		if(fileParamPathMap!=null){
			Set<Map.Entry<String, String>> set=fileParamPathMap.entrySet();
			Iterator<Map.Entry<String, String>> ite=set.iterator();
			while(ite.hasNext()){
				Map.Entry<String, String> entry=ite.next();
				String nameParam=entry.getKey();
				String filePath=entry.getValue();
				FileBody fileBody=new FileBody(new File(filePath));
				multipartEntity.addPart(nameParam, fileBody);
			}
		}
		// Runs on the pool thread writing the body and forwards each percentage to the entity's
		// progress dialog, so uploads need getProgressDialog to return a dialog.
		multipartEntity.setListener(new RecoverySystem.ProgressListener() {

			@Override
			public void onProgress(int progress) {
				Log.e("progress...", String.valueOf(progress));
				entity.getProgressDialog().setProgress(progress);
			}
		});
		temp.setEntity(multipartEntity);
		showLog(url, showLog);
		return temp;
	}

	

	/**
	 * Returns null when getHttpGet failed; the caller then hits a NullPointerException on the
	 * response, catches it and reports -1.
	 */
	private HttpResponse sendGet(Entity entity, boolean ifDecode) throws ClientProtocolException, IOException {
		HttpResponse httpResponse = null;
		HttpGet httpGet = getHttpGet(entity, ifDecode);
			if (httpClient != null && httpGet != null) {
				httpResponse = httpClient.execute(httpGet);
			}
		return httpResponse;
	}
	
	private HttpResponse sendPost(Entity entity) throws ClientProtocolException, IOException {
		HttpResponse httpResponse = null;

		HttpPost httpPost = getHttpPost(entity);
		if (httpClient != null && httpPost != null) {
			httpResponse = httpClient.execute(httpPost);
		}
		
		return httpResponse;
	}
	
	private HttpResponse sendUpLoadPost(UploadEntity entity) throws ClientProtocolException, IOException {
		HttpResponse httpResponse = null;

		HttpPost httpPost = getUpLoadPost(entity);
		if (upLoadHttpClient != null && httpPost != null) {
			httpResponse = upLoadHttpClient.execute(httpPost);
		}
		
		return httpResponse;
	}

	/**
	 * Queues a GET and returns at once; the callback runs on a pool thread, not the caller's
	 * thread.
	 */
	public void sendGetByPool(final int requestCode, final Entity entity,
			final HttpSendGetCallBack callBack, final boolean ifDecode) {
		// Once closeAll has shut the pool, the request is dropped and the callback is never
		// invoked.
		if (!pool.isShutdown()) {
			// The Thread object only serves as a Runnable here; the pool calls its run method and
			// never starts it as a thread.
			pool.execute(new Thread() {

				@Override
				public void run() {

					int resultCode = -1;
					String result = null;
					try {
						HttpResponse response = sendGet(entity, ifDecode);
						HttpEntity httpEntity = response.getEntity();
						result = EntityUtils.toString(httpEntity, decodeCharSet);
						showLog(result, showLog);
						// Read after the body, so an exception while reading the body leaves
						// resultCode at -1 even though the server answered.
						resultCode = response.getStatusLine().getStatusCode();
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					} 

				
					// Called on success and failure alike, so onResult must cope with resultCode
					// -1 and a null result.
					if (callBack != null) {
						callBack.onResult(requestCode, resultCode, result);
					}
					
				}

			});
		}
	}
	
	/**
	 * Same flow as sendGetByPool but with a form POST and no decode option; a socket timeout lands
	 * in the IOException catch.
	 */
	public void sendPostByPool(final int requestCode, final Entity entity,
			final HttpSendGetCallBack callBack) {
		if (!pool.isShutdown()) {
			pool.execute(new Runnable() {

				@Override
				public void run() {
					String result =null;
					int resultCode =-1;
					
					try {
						HttpResponse response = sendPost(entity);
						HttpEntity httpEntity = response.getEntity();
						result = EntityUtils.toString(httpEntity, decodeCharSet);
						showLog(result, showLog);
						resultCode = response.getStatusLine().getStatusCode();
					
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}

					if (callBack != null) {
						callBack.onResult(requestCode, resultCode, result);
					}
					
				}

			});
		}
	}
	
	/**
	 * Sends the multipart upload on upLoadHttpClient with its longer timeouts; progress arrives
	 * through the listener while the body is written, before onResult.
	 */
	public void sendUpLoadPostByPool(final int requestCode, final UploadEntity entity,
			final HttpSendGetCallBack callBack) {
		if (!pool.isShutdown()) {
			pool.execute(new Runnable() {

				@Override
				public void run() {
					int resultCode = -1;
					String result = null;
					try {
						HttpResponse response = sendUpLoadPost(entity);
						HttpEntity httpEntity = response.getEntity();
						result = EntityUtils.toString(httpEntity, decodeCharSet);
						resultCode = response.getStatusLine().getStatusCode();
						showLog(result, showLog);
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}

					if (callBack != null) {
						callBack.onResult(requestCode, resultCode, result);
					}
					
		}

	});
		}
	}
	
	/**
	 * Stops the pool from accepting new tasks, though already queued ones still run, and shuts
	 * both clients' connection managers.
	 */
	public void closeAll(){
		if(pool!=null){
			pool.shutdown();
		}
		if(httpClient!=null){
			httpClient.getConnectionManager().shutdown();
		}
		if(upLoadHttpClient!=null){
			upLoadHttpClient.getConnectionManager().shutdown();
		}
		// The next getInstence builds a fresh pool and clients.
		INSTANCE = null;
	}
	
	/**
	 * Logs at error level under the tag Net; the parameter decides, and every caller passes the
	 * showLog field.
	 */
	private void showLog(String message, boolean showLog) {
		if (showLog) {
			Log.e("Net", message);
		}
	}
	
}
