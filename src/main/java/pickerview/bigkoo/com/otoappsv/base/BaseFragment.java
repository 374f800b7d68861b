/*
 * Base fragment that injects its layout with xUtils, sets up context fields and then calls the
 * subclass's init. Dialog buttons and network requests report back to the subclass's ObjectMessage
 * as a Message: msg.what holds the caller's code and msg.obj holds the response string. Most
 * results pass through the shared handler. The map-based HttpPost success path calls ObjectMessage
 * directly instead. Failures and offline checks arrive as HTTP_ERROR, with the original code in
 * msg.obj. A shared ProgressDialog and Toast are reused across calls.
 */
package pickerview.bigkoo.com.otoappsv.base;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.HttpTools;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public abstract class BaseFragment extends Fragment {
	// Message code for failed requests; msg.obj then carries the original request code
	protected static final int HTTP_ERROR = 999;
	/**
	 * Set to the hosting activity in onCreateView. Toasts, dialogs and the network check use it,
	 * and unkeyboard casts it to Activity.
	 */
	protected Context mContext;
	protected InputMethodManager inputMethodManager;
	protected View baseView;
	protected Application myApplication;
	protected ProgressDialog progressDialog;
	private static int index = 0;
	private Toast toast;

	/**
	 * Built without a Looper argument, so it runs messages on the thread that creates the
	 * fragment. Each message, whether from a dialog button or a worker thread, goes to
	 * ObjectMessage.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ObjectMessage(msg);
			super.handleMessage(msg);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// xUtils inflates the layout declared for this class and binds its annotated views. The
		// result is the view this fragment shows.
		baseView = x.view().inject(this, inflater, container);
		mContext = getActivity();
		myApplication = getActivity().getApplication();
		// init runs before toast is assigned on the next line. If init calls either SToast(int)
		// overload, toast.cancel() is called on a null toast.
		init();
		toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
		return baseView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected abstract void init();

	protected abstract void ObjectMessage(Message msg);

	/**
	 * Synchronizes on mContext, which is null until onCreateView runs. This overload makes a new
	 * toast each time and leaves the shared one alone, so repeated messages queue up.
	 */
	public void SToast(String str) {
		synchronized (mContext) {
			Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
		}
	}

	public void SToast(int str) {
		synchronized (mContext) {
			// Cancelling the previous toast before replacing it means rapid calls show only the
			// newest text.
			toast.cancel();
			toast = Toast.makeText(mContext, getResources().getString(str),
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void SToast(int str, String str2) {
		synchronized (mContext) {
			toast.cancel();
			toast = Toast.makeText(mContext, getResources().getString(str)
					+ "\r\n" + str2, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void unkeyboard() {
		// getCurrentFocus returns null when no view has focus. The exception this causes is
		// swallowed, so the call then does nothing.
		try {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(((Activity) mContext)
						.getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * When the user taps a button, its code reaches ObjectMessage as msg.what with no obj. For
	 * example, getMyDialog(text, 1, 2) followed by tapping OK delivers what=2.
	 */
	public void getMyDialog(String msg, final int cancel, final int ok) {
		new AlertDialogUtils(mContext)
				.builder()
				.setTitle(
						getResources().getString(
								R.string.dialog_hint))
				.setMsg(msg)
				.setPositiveButton(
						getResources().getString(
								R.string.ok),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								handler.sendEmptyMessage(ok);
							}
						})
				.setNegativeButton(
						getResources().getString(
								R.string.cancel),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								handler.sendEmptyMessage(cancel);
							}
						}).show();

	}

	public void getMyDialog(String title, String msg, final int cancel,
			final int ok) {
		new AlertDialogUtils(mContext)
				.builder()
				.setTitle(title)
				.setMsg(msg)
				.setPositiveButton(
						getResources().getString(
								R.string.ok),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								handler.sendEmptyMessage(ok);
							}
						})
				.setNegativeButton(
						getResources().getString(
								R.string.cancel),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								handler.sendEmptyMessage(cancel);
							}
						}).show();
	}

	public void getMyDialog(String msg, final int ok) {
		new AlertDialogUtils(mContext)
				.builder()
				.setMsg(msg)
				.setPositiveButton(
						getResources().getString(R.string.ok),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								handler.sendEmptyMessage(ok);
							}
						}).show();
	}

	/**
	 * url is appended to ActionURL.APPURL. When offline, HTTP_ERROR is queued at once, so what=5
	 * arrives as what=999, obj=5. Otherwise a worker thread fetches the content and posts the
	 * response string under what. No loading dialog is shown.
	 */
	public void HttpGet(final String url, final int what) {
		if (!Util.GetNetState(mContext)) {
			Message msg = handler.obtainMessage();
			msg.what = HTTP_ERROR;
			msg.obj = what;
			handler.sendMessage(msg);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					java.lang.String result = HttpTools.GetContent(ActionURL.APPURL +url);

					msg.what = what;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
  
	/**
	 * One dialog is created lazily and reused, so a second call changes the text instead of
	 * stacking another dialog.
	 */
	public void showLoadingDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
		progressDialog.setCancelable(false);
	}

	public void dismissLoadingDialog() {
		// This guard makes repeated calls harmless. HttpPost dismisses the dialog both in its
		// outcome callback and again in onFinished.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void HttpPost(String url, HashMap<String, String> map,
			final int what) {

		if (!Util.GetNetState(mContext)) {
			Message msg = handler.obtainMessage();
			msg.what = HTTP_ERROR;
			msg.obj = what;
			handler.sendMessage(msg);
		} else {

			showLoadingDialog(getResources().getString(
					R.string.loading));
			// The credentials are written into the caller's own map, so the map passed in is
			// changed by this call.
			map.put("AppNumber", ActionURL.AppNumber);
			map.put("AppPassword", ActionURL.AppPassword);
			// User fields are filled from UserInfo only when absent, which lets a caller send
			// different user credentials.
			if (!map.containsKey("UserNumber")) {
				map.put("UserNumber", UserInfo.getInstance().getUserNumber());
			}
			if (!map.containsKey("UserPassword")) {
				 map.put("UserPassword", UserInfo.getInstance().getUserPassword());
			}
 			RequestParams params = new RequestParams(ActionURL.APPURL +url);
			params.addHeader("Content-Type", "application/x-www-form-urlencoded");
			Set<String> set = map.keySet();
			Iterator<String> iter = set.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				params.addBodyParameter(key, map.get(key));
				// password values are masked in the log
				Log.e(key, key.contains("Password") ? "***" : map.get(key));
			}
			// One Message is obtained before the request is sent, and whichever callback fires
			// fills it in.
			final Message msg = handler.obtainMessage();
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String o) {
					dismissLoadingDialog();
					msg.what = what;
					msg.obj = o;
 					// On success the result skips the handler: ObjectMessage is called directly
 					// from the xUtils callback.
 					ObjectMessage(msg);


				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					dismissLoadingDialog();
					msg.what = HTTP_ERROR;
					msg.obj = what;
					handler.sendMessage(msg);
 					// After HTTP_ERROR is sent, a server-failure dialog also appears. Its OK
 					// button sends what=-1, so the subclass then receives a second message.
 					getMyDialog(getResources().getString(R.string.server_fail), -1);
				}

				@Override
				public void onCancelled(Callback.CancelledException e) {
					dismissLoadingDialog();
					msg.what = HTTP_ERROR;
					msg.obj = what;
					handler.sendMessage(msg);
				}

				@Override
				public void onFinished() {
					dismissLoadingDialog();
				}

			});

		}
	}

	/**
	 * Unlike HttpPost, url is used as the full address with no APPURL prefix. No app or user
	 * credentials are added. Every map entry goes into one JSON object sent as the body, and being
	 * offline also shows a toast.
	 */
	public void NewHttpPost(String url, HashMap<String, String> map,
							final int what) {

		if (!Util.GetNetState(mContext)) {
			SToast("网络错误");
			Message msg = handler.obtainMessage();
			msg.what = HTTP_ERROR;
			msg.obj = what;
			handler.sendMessage(msg);
		} else {

			showLoadingDialog("加载...");

			RequestParams params = new RequestParams(url);
			params.addHeader("Content-Type", "application/json");
			//为RequestParams设置JSON拼接方式
			params.setAsJsonContent(true);


			Set<String> set = map.keySet();
			Iterator<String> iter = set.iterator();
			JSONObject js_request = new JSONObject();
			while (iter.hasNext()) {
				String key = iter.next();
				try {
					js_request.put(key, map.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			params.setBodyContent(js_request.toString());



			final Message msg = handler.obtainMessage();
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String o) {
					msg.what = what;
					msg.obj = o;
					ObjectMessage(msg);
					dismissLoadingDialog();
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					msg.what = HTTP_ERROR;
					msg.obj = what;
					handler.sendMessage(msg);
					dismissLoadingDialog();
				}

				@Override
				public void onCancelled(Callback.CancelledException e) {
					msg.what = HTTP_ERROR;
					msg.obj = what;
					handler.sendMessage(msg);
					dismissLoadingDialog();
				}

				// Left empty because each outcome callback above already dismisses the dialog.
				@Override
				public void onFinished() {

				}

			});

		}
	}

	/**
	 * Posts data unchanged to APPURL plus url on a worker thread, with no loading dialog.
	 */
	public void HttpPost(final String url, final String data, final int what) {
		if (!Util.GetNetState(mContext)) {
			Message msg = handler.obtainMessage();
			msg.what = HTTP_ERROR;
			msg.obj = what;
			handler.sendMessage(msg);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					java.lang.String result = "";
					try {
						result = HttpTools
								.GetContentByPost(ActionURL.APPURL
										+ url, data);
					} catch (Exception e) {
						e.printStackTrace();
						// As the other requests do: HTTP_ERROR with the request code in msg.obj.
						msg.what = HTTP_ERROR;
						msg.obj = what;
						handler.sendMessage(msg);
						// Returning here stops the success lines below from also setting and
						// sending the same message.
						return;
					}

					msg.what = what;
					msg.obj = result;
					handler.sendMessage(msg);

				}
			}).start();
		}
	}

	/**
	 * Does nothing here, and neither do setOrder and reRequest below. A subclass can override
	 * them.
	 */
	public void reinit() {

	}

	public void setOrder(String classify, String areaname, String order_id) {

	}

	public void reRequest(Context context) {

	}
}
