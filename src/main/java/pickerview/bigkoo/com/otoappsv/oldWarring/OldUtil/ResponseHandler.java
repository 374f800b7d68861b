/*
 * Receives request results on the thread that created the handler and turns error codes into user
 * feedback on the attached activity. Messages from the worker threads carry one of the codes below
 * in what, or 0 for success. handleMessage shows a toast or dialog for known error codes and
 * passes everything else to the subclass's handleResponse. The activity must be set through
 * setContext before a message arrives, as the request methods do.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;

public abstract class ResponseHandler extends Handler {

	/**
	 * Set by each request method; used for dialogs, toasts and the network check.
	 */
	protected MyBaseActivity context;

	public Context getContext() {
		return context;
	}

	public void setContext(MyBaseActivity context) {
		this.context = context;
	}

	public static final int SERVER_ERROR = 0;
	public static final String SUCESS = "success";

	/**
	 * The error codes occupy 998 to 1003, apart from the 0 that success messages carry.
	 */
	public static final int TIME_OUT = 998;
	public static final int EXCEPTION_KEY = 999;
	public static final int HTTP_EXCEPTION = 1000;
	public static final int SO_TIME_OUT = 1001;
	public static final int UNK_EXCEPTION = 1002;
	public static final int SERVER_404 = 1003;

	public ResponseHandler() {

	}

	@Override
	public void handleMessage(Message msg) {
		// With no available network the message is dropped, even a successful response, and a
		// dialog is shown only if none is already open.
		if (!isNetworkConnected(context) && context.MyAlertDialog == null) {
			context.ShowMsgDialog(
							context.getString(R.string.system_info),
					"请打开网络连接", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							if (context != null) {
								context.dismissDialog();
							}
						}
					});
		} else {
			switch (msg.what) {
				case TIME_OUT:
					showToast("连接服务器超时,请稍后重试！");
					if (context != null) {
						context.dismissDialog();
					}
					break;
				case EXCEPTION_KEY:
					// The generic error dialog appears only when no dialog is open, so repeated
					// failures don't stack dialogs.
					if (context.MyAlertDialog == null) {
						context.ShowMsgDialog(context
										.getString(R.string.system_info),
								context.getString(R.string.system_error),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
										if (context != null) {
											context.dismissDialog();
										}
									}
								});
					}
					break;
				case HTTP_EXCEPTION:
					showToast("网络异常,请检查网络是否畅通！");
					if (context != null) {
						context.dismissDialog();
					}
					break;
				case SO_TIME_OUT:
					showToast("服务器响应超时,请稍后重试！");
					if (context != null) {
						context.dismissDialog();
					}
					break;
				case UNK_EXCEPTION:
					showToast("无法连接服务器,请检查网络是否畅通！");
					if (context != null) {
						context.dismissDialog();
					}
					break;
				case SERVER_404:
					showToast("请求不到服务器资源，系统返回非200");
					if (context != null) {
						context.dismissDialog();
					}
					break;
				// Codes not listed above, including 0, go to the subclass.
				default:
					handleResponse(msg);
			}
		}
	}

	private void showToast(String mes) {
		Toast toast = Toast.makeText(context, mes, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP , 0, 0);
		toast.show();
	}

	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// Returns false when there is no context or no active network.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	protected abstract void handleResponse(Message msg);

}
