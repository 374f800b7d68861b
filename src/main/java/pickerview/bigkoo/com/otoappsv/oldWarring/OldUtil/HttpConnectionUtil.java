/*
 * Runs HTTP calls for activities and hands each result back to a ResponseHandler as an Android
 * Message. GET and form POST requests each run on a new worker thread with a fresh client from
 * getNewHttpClient. A successful body goes into the bundle under "responseText" with what left at
 * 0, while failures set what to a ResponseHandler code and put text under "message". Each request
 * method attaches the activity to the handler before its thread starts, so handleMessage can show
 * dialogs and toasts. Error reports and click logs are posted separately as JSON through xUtils,
 * with their callbacks left empty.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;

public class HttpConnectionUtil {

	/**
	 * 获取当前版本号
	 * 
	 * @param context
	 */
	public static String getAppVersionName(Context context) {
		// Stays empty if the package lookup throws, and a null or empty versionName also returns
		// "", so callers always get a non-null string.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * 后台身份认证
	 */
	static final String userpassword = "API_USER:API_PASSWORD";

	/**
	 * 获取服务数据 GET 请求
	 * 
	 * @param url
	 * @param method
	 * @param param
	 * @param handler
	 */
	public static void getResponse(String url, String method,
			List<String> param, ResponseHandler handler, MyBaseActivity context) {
		getResponse(url + method, handler, context, param);
	}

	/**
	 * 获取服务数据 POST 提交
	 * 
	 * @param url
	 * @param method
	 * @param param
	 * @param handler
	 */
	public static void getResponseByPost(String url, String method,
			List<NameValuePair> param, ResponseHandler handler, MyBaseActivity context, String model) {
		// Concatenates url and method the same way and delegates to the four-argument POST.
		getResponseByPost(url + method, handler, context, param);
	}
	public static void getResponseByPost2(String url, String method,
										 List<NameValuePair> param, ResponseHandler handler, MyBaseActivity context ) {
		// Logs the form fields before delegating; this variant differs from getResponseByPost by
		// blocking the caller until the request has completed.
		LogUtils.d(param.toString());
		getResponseByPost2(url + method, handler, context, param);
	}
	/**
	 * Reports a client-side error, with app version and the logged-in user number, to the error
	 * URL as a JSON body. The post is asynchronous and all four callbacks are empty, so the caller
	 * never learns whether it arrived.
	 */
	public static void getErrorByPost(String msg,String url,Context context) {
		RequestParams params = new RequestParams(MyBaseActivity.URL_ERROR);
		params.setAsJsonContent(true);
		JSONObject js_request = new JSONObject();
		// A JSONException here leaves the object with whatever keys were added before it, and that
		// partial object is still sent.
		try {
			js_request.put("error_message",msg);
			js_request.put("terminal", "Android");
			js_request.put("version", getAppVersionName(context));
			js_request.put("error_url",url);
			js_request.put("loginid", MyBaseActivity.UserNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("TAG", js_request.toString());
		params.setBodyContent(js_request.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				
			}
			@Override
			public void onError(Throwable throwable, boolean b) {

			}
			@Override
			public void onCancelled(CancelledException e) {

			}
			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 记录点击事件
	 * @param model 按钮
	 * @param context
     */
	private static void click_log(String model, Context context){
		// Same fire-and-forget pattern as getErrorByPost, posting user, version and the model
		// label to the log URL.
		RequestParams params = new RequestParams(MyBaseActivity.URL_LOG);
		params.setAsJsonContent(true);
		JSONObject js_request = new JSONObject();
		try {
			js_request.put("loginid", MyBaseActivity.UserNumber);
			js_request.put("version", getAppVersionName(context));
			js_request.put("model", model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.setBodyContent(js_request.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {

			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Http GET 请求
	 * 
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void getResponse(String url, ResponseHandler handler,
			MyBaseActivity context, List<String> params) {
		// Set before the thread starts so the handler already has its activity when the message is
		// delivered.
		handler.setContext(context);
		String _url = url;
		// Each value is URL-encoded and the values are joined with slashes as path segments: ["a
		// b", "c"] becomes "a+b/c", giving url + "/a+b/c". An empty list still appends a lone "/",
		// and null appends nothing.
		if (params != null) {
			String strParam = "";
			Iterator<String> iter = params.iterator();
			while (iter.hasNext()) {
				String val = iter.next();
				try {
					strParam += URLEncoder.encode(val, "utf-8");
					if (iter.hasNext()) {
						strParam += "/";
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			_url += "/" + strParam;
		}
		final String requestUrl = _url;
		System.out.println(requestUrl);
		new Thread() {
			public void run() {
				// Sends the userpassword constant as HTTP Basic credentials, Base64-encoded with
				// NO_WRAP so no line break ends up inside the header value.
				String authorization = Base64.encodeToString(
						userpassword.getBytes(), Base64.NO_WRAP);
				DefaultHttpClient dhc = getNewHttpClient();
				HttpGet get = new HttpGet(requestUrl);
				get.addHeader("Authorization", "Basic " + authorization);
				try {
					// No status-code check on this path: any response body, including a server
					// error page, is delivered as a success.
					HttpResponse rp = dhc.execute(get);

					StringBuilder builder = new StringBuilder();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(rp.getEntity().getContent()));
					String line;
					// readLine strips line breaks, so a multi-line body arrives joined into one
					// line.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					String responseText = builder.toString();
					reader.close();
					// what stays 0, which matches no error case in ResponseHandler and so reaches
					// handleResponse.
					Message msg = new Message();
					Bundle d = new Bundle();
					d.putString("responseText", responseText);
					msg.setData(d);
					handler.sendMessage(msg);
				} catch (ClientProtocolException e) {
					// All three catch branches send the same EXCEPTION_KEY message; only the
					// exception text differs.
					Message msg = new Message();
					Bundle d = new Bundle();
					msg.what = ResponseHandler.EXCEPTION_KEY;
					d.putString("message", e.getMessage());
					msg.setData(d);
					handler.sendMessage(msg);
				} catch (IOException e) {
					Message msg = new Message();
					Bundle d = new Bundle();
					msg.what = ResponseHandler.EXCEPTION_KEY;
					d.putString("message", e.getMessage());
					msg.setData(d);
					handler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = new Message();
					Bundle d = new Bundle();
					msg.what = ResponseHandler.EXCEPTION_KEY;
					d.putString("message", e.getMessage());
					msg.setData(d);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Http POST 请求
	 * 
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void getResponseByPost(final String url,
			final ResponseHandler handler, MyBaseActivity context,
			final List<NameValuePair> params) {
		// Attached before the thread starts, as in the GET path.
		handler.setContext(context);
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					DefaultHttpClient dhc = getNewHttpClient();
					HttpPost hPost = new HttpPost(url);

					// A null list sends the POST with no body; otherwise the fields are
					// form-encoded as UTF-8.
					if (params != null) {
						UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(
								params, HTTP.UTF_8);
						hPost.setEntity(p_entity);
					}

					HttpResponse rp = dhc.execute(hPost);
					// The body is read before the status is checked, but only a 200 response
					// passes it on; any other status sends SERVER_404 with a fixed message instead
					// of the body.
					String strResult = EntityUtils.toString(rp.getEntity());
					String responseText = strResult.toString();
					if (rp.getStatusLine().getStatusCode() == 200) {
						Message msg = new Message();
						Bundle d = new Bundle();
						d.putString("responseText", responseText);
						msg.setData(d);
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.SERVER_404;
						d.putString("message", "请求服务器失败。");
						msg.setData(d);
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					// The subclasses are tested before IOException because UnknownHostException
					// and both timeout types are IOExceptions and would otherwise all map to
					// EXCEPTION_KEY. An exception outside these types sends no message at all.
					if (e instanceof HttpException) {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.HTTP_EXCEPTION;
						d.putString("message", e.getMessage());
						msg.setData(d);
						handler.sendMessage(msg);
					} else if (e instanceof SocketTimeoutException) {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.SO_TIME_OUT;
						d.putString("message", e.getMessage());
						msg.setData(d);
						handler.sendMessage(msg);
					} else if (e instanceof ConnectTimeoutException) {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.TIME_OUT;
						d.putString("message", e.getMessage());
						msg.setData(d);
						handler.sendMessage(msg);
					} else if (e instanceof UnknownHostException) {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.UNK_EXCEPTION;
						d.putString("message", e.getMessage());
						msg.setData(d);
						handler.sendMessage(msg);
					} else if (e instanceof IOException) {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.EXCEPTION_KEY;
						d.putString("message", e.getMessage());
						msg.setData(d);
						handler.sendMessage(msg);
					}
				}
			}
		});
		t.start();
	}
	/**
	 * Http POST 请求
	 *
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void getResponseByPost2(final String url,
										 final ResponseHandler handler, MyBaseActivity context,
										 final List<NameValuePair> params) {
		handler.setContext(context);
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					DefaultHttpClient dhc = getNewHttpClient();
					HttpPost hPost = new HttpPost(url);

					if (params != null) {
						UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(
								params, HTTP.UTF_8);
						hPost.setEntity(p_entity);
					}

					HttpResponse rp = dhc.execute(hPost);
					String strResult = EntityUtils.toString(rp.getEntity());
					String responseText = strResult.toString();
					// Logs the raw body before the status check, so non-200 replies are logged
					// too.
					LogUtils.d(responseText);
					if (rp.getStatusLine().getStatusCode() == 200) {
						Message msg = new Message();
						Bundle d = new Bundle();
						d.putString("responseText", responseText);
						msg.setData(d);
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.SERVER_404;
						d.putString("message", "请求服务器失败。");
						msg.setData(d);
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					// Same exception-to-code mapping as getResponseByPost.
					if (e instanceof HttpException) {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.HTTP_EXCEPTION;
						d.putString("message", e.getMessage());
						msg.setData(d);
						handler.sendMessage(msg);
					} else if (e instanceof SocketTimeoutException) {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.SO_TIME_OUT;
						d.putString("message", e.getMessage());
						msg.setData(d);
						handler.sendMessage(msg);
					} else if (e instanceof ConnectTimeoutException) {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.TIME_OUT;
						d.putString("message", e.getMessage());
						msg.setData(d);
						handler.sendMessage(msg);
					} else if (e instanceof UnknownHostException) {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.UNK_EXCEPTION;
						d.putString("message", e.getMessage());
						msg.setData(d);
						handler.sendMessage(msg);
					} else if (e instanceof IOException) {
						Message msg = new Message();
						Bundle d = new Bundle();
						msg.what = ResponseHandler.EXCEPTION_KEY;
						d.putString("message", e.getMessage());
						msg.setData(d);
						handler.sendMessage(msg);
					}
				}
			}
		});
		t.start();
		// Joining makes the call synchronous for the caller's thread, but the result still arrives
		// later through the handler's queue, never as a return value. If the caller is
		// interrupted, the method returns early while the request keeps running.
		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取一个带https支持的HttpClient
	 */
	public static DefaultHttpClient getNewHttpClient() {
		try {
			// Uses the default SSL socket factory, registered below for HTTPS on port 443
			// alongside plain HTTP on 80.
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// 设置是否使用Expect: 100-Continue握手
			HttpProtocolParams.setUseExpectContinue(params, false);
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			// Both limits are 30 s. An expired connect limit surfaces as ConnectTimeoutException
			// and a read limit as SocketTimeoutException, which the POST paths map to TIME_OUT and
			// SO_TIME_OUT.
			HttpConnectionParams.setSoTimeout(params, 30000);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// A new manager and client are built for every request, so no connection pool is
			// shared between calls.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// On any setup failure the client falls back to library defaults, without the
			// timeouts, protocol or charset settings above.
			return new DefaultHttpClient();
		}
	}

}
