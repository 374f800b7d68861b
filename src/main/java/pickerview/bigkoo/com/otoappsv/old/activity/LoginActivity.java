/*
 * Handles sign-in. On start it asks the server for a newer app version and pre-fills the account
 * and password saved by the last successful login. The login button sends the account and an
 * AES-encoded password. The reply arrives in ObjectMessage, which stores the user's details in
 * UserInfo and SharedPreferences, registers a push alias and opens a main screen. Push alias and
 * tag registration go through mHandler and two JPush callbacks that queue a retry after a timeout.
 * A hidden tap sequence on the login-type label opens the API URL settings screen.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.LoginBean;
import pickerview.bigkoo.com.otoappsv.changeProject.MainActivity;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.VersionBean;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import pickerview.bigkoo.com.otoappsv.utils.AESUtils;
import pickerview.bigkoo.com.otoappsv.utils.ExampleUtil;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.utils.UpdateManager;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.utils.Version;

// 登录
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    /**
     * Request codes for the login call and the version-check call, matched in ObjectMessage.
     */
    private final int LOGIN = 251013;
    private final int GETSVV = 221444;
    @ViewInject(R.id.login_name)
    EditText login_name;
    @ViewInject(R.id.login_password)
    EditText login_password;
    @ViewInject(R.id.btnLogin)
    TextView btnLogin;
    @ViewInject(R.id.txt_user_reg)
    TextView txt_user_reg;
    @ViewInject(R.id.txt_confirmPassword)
    TextView txt_confirmPassword;
    @ViewInject(R.id.login_type)
    TextView login_type;

    @ViewInject(R.id.version)
    private TextView version;
    @ViewInject(R.id.cbShowPassword)
    CheckBox cbShowPassword;

    /**
     * AES-encoded password, set by login() and copied into UserInfo only when the login reply
     * succeeds.
     */
    private String password = null;
    /**
     * Tap counter and timestamp for the hidden sequence on login_type.
     */
    private long currentIndex = 0;
    private long currentTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_user_reg:  //注册
                Util.goActivity(mContext, MerchantRegistrationActivity.class, null, false);
                break;
            case R.id.txt_confirmPassword:  //忘记密码
                Util.goActivity(mContext, UpdataPasswordActivity.class, null, false);
                break;
            case R.id.btnLogin:
                // An empty name or password shows a toast and stops before any request is sent.
                if (login_name.getText().toString().equals("")) {
                    SToast(R.string.login_name);
                    break;
                }
                if (login_password.getText().toString().equals("")) {
                    SToast(R.string.login_password);
                    break;
                }
                login();
                break;
            case R.id.login_type:
                // A gap of more than 3000 ms since the last counted tap restarts the count. Taps
                // one to four raise currentIndex to 4. The fifth tap, each within 3 s of the one
                // before, finds 4, resets the count and opens ApiUrlSettingActivity. The timestamp
                // is not updated on that fifth tap.
                if (currentTime != 0 && (System.currentTimeMillis() - currentTime) > 3000) {
                    currentIndex = 0;
                }
                if (currentIndex < 4) {
                    currentIndex++;
                    currentTime = System.currentTimeMillis();
                } else {
                    currentIndex = 0;
                    Util.goActivity(this, ApiUrlSettingActivity.class, null, false);
                }
                break;
        }
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case HTTP_ERROR:
                // HTTP_ERROR, inherited from BaseActivity, reports a failed request and shows a
                // server-failure dialog.
                getMyDialog(
                        getResources().getString(R.string.server_fail),
                        -100);
                break;
            case GETSVV:
                String responseText = (String) msg.obj;
                // A blank reply is ignored. When MsgID is 1, the version bean gets local title and
                // message strings before it goes to UpdateManager.checkUpdate.
                if (Util.hasText(responseText)) {
                    LogUtils.d("Version === " + msg.obj);
                    Gson gson = new Gson();
                    VersionBean response = gson.fromJson(responseText, VersionBean.class);
                    if (response.getMsgID() == 1) {
                        response.setTitle(getResources().getString(R.string.dialog_title2));
                        response.setMessage(getResources().getString(R.string.dialog_msg6));
                        UpdateManager mUpdateManager = new UpdateManager(LoginActivity.this, response);
                        mUpdateManager.checkUpdate();
                    }
                }
                break;
            case LOGIN:
                String json = (String) msg.obj;
                try {
                    JSONObject ret = new JSONObject(json);
                    if (ret.getInt("MsgID") == 1) {

                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(ret.getString("Data"), LoginBean.class);
                        // If IsSimpleVersion is false, only a toast is shown. The break leaves the
                        // switch, so nothing is stored and the screen does not change.
                        if(!loginBean.getIsSimpleVersion()){
                            SToast(R.string.is_sv);
                            break;
                        }

                        UserInfo.getInstance().setUserTelphone(loginBean.getUserTelephone());
                        UserInfo.getInstance().setUserName(loginBean.getName());
                        UserInfo.getInstance().setBranchNumber(loginBean.getNumber());
                        // The user number is read again from the input field when the reply
                        // arrives, not taken from the request.
                        UserInfo.getInstance().setUserNumber(login_name.getText().toString());
                        UserInfo.getInstance().setUserPassword(password);
                        SharedPreferencesUtil.putString(this, "name", login_name.getText().toString());
                        SharedPreferencesUtil.putString(this, "UserNumber", login_name.getText().toString());
                        // The password is stored twice: encoded under password, and as typed under
                        // password2, which init uses to fill the field.
                        SharedPreferencesUtil.putString(this, "password", AESUtils.encode(login_password.getText().toString()));
                        SharedPreferencesUtil.putString(this, "password2", login_password.getText().toString());
                        SharedPreferencesUtil.putString(this, "UserTelphone", loginBean.getUserTelephone());
                        SharedPreferencesUtil.putString(this, "BranchNumber", loginBean.getNumber());
                        // Hyphens are removed from the user id before it becomes the push alias,
                        // so ab-12-cd becomes ab12cd. The alias goes through mHandler, the same
                        // path the timeout retry uses.
                        String alias = loginBean.getUserID().replace("-", "");
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
                        // isFirstRun defaults to true, so the first successful login clears the
                        // flag and opens MainActivity. Later logins read type, which defaults to
                        // 2, and open OldMainActivity only when it is 0, otherwise
                        // NewMainActivity.
                        boolean isFirstRun = SharedPreferencesUtil.getBoolean(this, "isFirstRun", true);
                        if (isFirstRun) {
                            SharedPreferencesUtil.putBoolean(this, "isFirstRun", false);
                            Util.goActivity(mContext, MainActivity.class, null, true);
                        } else {
                            LogUtils.d("+++"+SharedPreferencesUtil.getInt(this,"type",2));
                            if (SharedPreferencesUtil.getInt(this,"type",2)==0) {
                                Util.goActivity(mContext, OldMainActivity.class, null, true);
                            } else {
                                Util.goActivity(mContext, NewMainActivity.class, null, true);
                            }
                        }
                    } else {
                        // A MsgID other than 1 is passed with the message to MsgTextUtil.showText.
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    // A malformed reply, or one missing MsgID or Data, ends in the server-error
                    // toast.
                    SToast(R.string.server_error);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The version check is sent first, and its reply is handled separately from any login
        // reply.
        updateApk();
        version.setText(Version.getVersionName(this));
        login_name.setText(SharedPreferencesUtil.getString(this, "name", ""));
        // Both fields are filled from the last successful login, and start empty when nothing was
        // saved.
        login_password.setText(SharedPreferencesUtil.getString(this, "password2", ""));
        //设置输入框可见或者不可见这里用
        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked switches the field to visible-password input; checked switches it back
                // to masked text input.
                if (!isChecked) {
                    //未选中时显示密码
                    login_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //否则隐藏密码
                    login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
            }
        });
    }

    private void login() { // 登录
        // The typed password is encoded before sending, and the encoded value stays in password
        // for the success branch.
        password = AESUtils.encode(login_password.getText().toString());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("UserNumber", login_name.getText().toString());
        map.put("UserPassword", password);
        HttpPost("SYVlogin", map, LOGIN);

    }

    //检测更新
    private void updateApk() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("version", Version.getVersionCode(this));

        // Unlike the other calls, the version check posts to a full URL built from ActionURL.URL,
        // through NewHttpPost.
        NewHttpPost(ActionURL.URL +"checkupdate.do", map, GETSVV);
    }

    private static final String TAG = "Push_Login";

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * The handler is created during the activity's field initialisation, so alias and tag
     * registration and their delayed retries run on that thread's looper.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // Passing null tags registers only the alias, and the tags case passes a null
                    // alias instead.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 only logs. The case whose log text reports a timeout sends the same alias
            // again after 1000 * 60 = 60000 ms if a network is connected, and otherwise only logs.
            // Any other code is logged as an error.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // This works like mAliasCallback, except that the retry sends the tag set again under
            // MSG_SET_TAGS.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };
}
