/*
 * Base screen that loads its layout by injection, registers itself with AppManager, keeps the
 * shared title bar in step with the screen title, and funnels every asynchronous result into the
 * subclass's ObjectMessage. Requests go through post, which sends a form body and adds
 * credentials, or through NewHttpPost, which sends a JSON body and adds none; both end in send. A
 * reply reaches ObjectMessage directly from the callback. Network loss, errors, cancellations and
 * dialog button presses instead travel through handler on the main looper. One ProgressDialog per
 * screen is shown while a request runs and is dismissed on every outcome and in onDestroy.
 */
package pickerview.bigkoo.com.otoappsv.base;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.config.AppManager;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * Base for screens whose layout comes from xUtils' @ContentView and whose logic lives in
 * ObjectMessage, as BaseFragment does for fragments. A reply arrives with msg.what = the request
 * code and msg.obj = the body; a failed request arrives as 999 with the request code in msg.obj.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Request codes and dialog button codes must never be 999, or a reply or a button press would
     * be read as a failure.
     */
    protected static final int HTTP_ERROR = 999;
    protected Context mContext;
    protected Application myApplication;
    /**
     * Created on the first showLoadingDialog and reused afterwards; stays null on screens that
     * never load.
     */
    protected ProgressDialog progressDialog;
    /**
     * The last toast from SToast(int), kept so the next one can cancel it instead of waiting in
     * line behind it.
     */
    private Toast toast;

    /**
     * Bound to the main looper, so whatever is queued here runs ObjectMessage on the UI thread,
     * whichever thread sent it.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ObjectMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: it sets the layout named by @ContentView and fills the @ViewInject
        // fields, which onTitleChanged and the subclass's init both need.
        x.view().inject(this);
        mContext = this;
        myApplication = getApplication();
        AppManager.getAppManager().addActivity(this);
        // Called here so the title bar shows the screen title as soon as the injected layout
        // exists.
        onTitleChanged(getTitle(), 0);
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the screen's window.
        dismissLoadingDialog();
        // Removes this screen from AppManager's stack, pairing with addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void ObjectMessage(Message msg);

    @Override
    public abstract void onClick(View v);

    /** The shared title bar shows the screen's title. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = (TextView) findViewById(R.id.title_bar_text);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** The title bar's back button. */
    public void backfinish(View v) {
        finish();
    }

    public void SToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    public void SToast(int str) {
        // Cancelling first means rapid calls show only the newest text.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(mContext, getResources().getString(str), Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showLoadingDialog(int message) {
        // Built once and made non-cancelable, so the user cannot close it while a request runs;
        // later calls only change the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getResources().getString(message));
        // Skipped while the screen is finishing, so no dialog appears over a closing screen.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void getMyDialog(String msg, final int ok) {
        new AlertDialogUtils(mContext).builder().setMsg(msg)
                .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's code reaches ObjectMessage as msg.what with obj null, so it
                        // must differ from any request code whose case reads a body.
                        handler.sendEmptyMessage(ok);
                    }
                }).show();
    }

    public void getMyDialog(String msg, final int cancel, final int ok) {
        new AlertDialogUtils(mContext).builder()
                .setTitle(getResources().getString(R.string.dialog_hint))
                .setMsg(msg)
                .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(ok);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(cancel);
                    }
                }).show();
    }

    private void sendError(int what) {
        // A failure arrives as what 999 with the failed request code boxed as an Integer in obj,
        // so a screen with several requests can tell which one failed; for example, a failed
        // request 1558 arrives as what 999, obj 1558.
        Message msg = handler.obtainMessage();
        msg.what = HTTP_ERROR;
        msg.obj = what;
        handler.sendMessage(msg);
    }

    /** Form post to ActionURL.APPURL + url with the app's and the user's credentials. */
    public void HttpPost(String url, HashMap<String, String> map, final int what) {
        // Shows the loading dialog; HttpPostWitoutDialog runs the same path silently, for
        // refreshes where the screen already shows data.
        post(url, map, what, true);
    }

    public void HttpPostWitoutDialog(String url, HashMap<String, String> map, final int what) {
        post(url, map, what, false);
    }

    private void post(String url, HashMap<String, String> map, final int what, final boolean dialog) {
        // Without a network the request is never built, and the screen only receives the 999
        // message.
        if (!Util.GetNetState(mContext)) {
            sendError(what);
            return;
        }
        if (dialog) {
            showLoadingDialog(R.string.loading);
        }
        // The caller's map is changed in place: it gains the app keys, and the user keys unless
        // the caller supplied its own. For example, {"PlaceID":"5"} is sent as PlaceID, AppNumber,
        // AppPassword, UserNumber and UserPassword.
        map.put("AppNumber", ActionURL.AppNumber);
        map.put("AppPassword", ActionURL.AppPassword);
        if (!map.containsKey("UserNumber")) {
            map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        }
        if (!map.containsKey("UserPassword")) {
            map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        }
        RequestParams params = new RequestParams(ActionURL.APPURL + url);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Null values are left out of the body, so before login, when UserInfo holds nulls,
            // the user keys are simply absent.
            if (entry.getValue() != null) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        send(params, what);
    }

    /** JSON body of the map, to the URL as given, without credentials. */
    public void NewHttpPost(String url, HashMap<String, String> map, final int what) {
        if (!Util.GetNetState(mContext)) {
            // Unlike post, this path also shows a toast before the 999 message.
            SToast("网络错误");
            sendError(what);
            return;
        }
        // Always shows the loading dialog; there is no quiet variant of the JSON post.
        showLoadingDialog(R.string.loading);
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type", "application/json");
        params.setAsJsonContent(true);
        JSONObject body = new JSONObject();
        // Each value goes in as a JSON string; a key that fails is logged and left out, while the
        // rest are still sent.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                body.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Log.e("NewHttpPost", entry.getKey(), e);
            }
        }
        params.setBodyContent(body.toString());
        send(params, what);
    }

    private void send(RequestParams params, final int what) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // The reply is handed to ObjectMessage directly inside the callback, not queued on
                // handler; the message only carries the request code in what and the body text in
                // obj.
                Message msg = handler.obtainMessage(what, result);
                ObjectMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.e("HttpPost", "request failed", throwable);
                dismissLoadingDialog();
                // Error and cancellation report the same 999 message, so a screen cannot tell them
                // apart.
                sendError(what);
            }

            @Override
            public void onCancelled(CancelledException e) {
                dismissLoadingDialog();
                sendError(what);
            }

            @Override
            public void onFinished() {
                // Dismisses again whichever path ended the request; dismissLoadingDialog ignores a
                // dialog that is already closed.
                dismissLoadingDialog();
            }
        });
    }
}
