/*
 * Resets a password in two server steps over HttpPost. Tapping tvGetValiCode checks the phone
 * number and requests a validation code; on a successful reply, countDown runs a background timer
 * that relabels the button every second and blocks repeat requests through isGetVCode. Tapping
 * new_save checks all four fields, requires both password entries to match, and posts the reset.
 * ObjectMessage tells the two replies apart by request code, and a successful reset returns to
 * LoginActivity. The time field is shared by the tap handler, the reply handler and the timer
 * thread.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_updata_password)
public class UpdataPasswordActivity extends BaseActivity {

    @ViewInject(R.id.etTelNumber)
    EditText etTelNumber;
    @ViewInject(R.id.etValidationCode)
    EditText etValidationCode;
    @ViewInject(R.id.tvGetValiCode)
    TextView tvGetValiCode;

    @ViewInject(R.id.new_pass_first)
    EditText new_pass_first;

    @ViewInject(R.id.new_pass_second)
    EditText new_pass_second;

    @ViewInject(R.id.new_save)
    Button new_save;

    /**
     * These request codes are passed to HttpPost, and ObjectMessage compares msg.what against the
     * same values to tell the two replies apart.
     */
    final int POSTVALIDATETELEPHONE = 1;
    final int POSTRESETPASSWORD = 2;

    /**
     * True while the countdown still shows a number above 1; while it is set, taps on
     * tvGetValiCode still validate the number but send no new request.
     */
    boolean isGetVCode = false;

    private String strValidateCode;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetValiCode:
                // Every tap sets the countdown value back to VAIL_CODE_TIME before any check runs,
                // even when the input is rejected or a countdown is already under way.
                time = ActionURL.VAIL_CODE_TIME;
                if (TextUtils.isEmpty(etTelNumber.getText().toString())) {
                    SToast(R.string.toast_up_tel_number);
                    return;
                }
                if (!Util.isMobileNum(etTelNumber.getText().toString())) {
                    SToast(R.string.toast_up_tel_number_error);
                    return;
                }
                if (!isGetVCode) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("TelePhone", etTelNumber.getText().toString());
                    HttpPost("GetValidateCodeByRegTele", map, POSTVALIDATETELEPHONE);
                }
                break;
            case R.id.new_save:
                if (TextUtils.isEmpty(etTelNumber.getText())) {
                    SToast(R.string.toast_up_tel_number);
                    return;
                }
                if (TextUtils.isEmpty(etValidationCode.getText())) {
                    SToast(R.string.toast_up_validation);
                    return;
                }

                if (TextUtils.isEmpty(new_pass_first.getText())) {
                    SToast(R.string.new_password_hint);
                    return;
                }
                if (TextUtils.isEmpty(new_pass_second.getText())) {
                    SToast(R.string.new_again_hint);
                    return;
                }

                // The entries are compared as plain strings, so only two equal, non-empty values
                // reach the request, which sends both as NewPassword and ConfirmPassword.
                if (!new_pass_first.getText().toString().equals(new_pass_second.getText().toString())) {
                    SToast(R.string.toast_eq_password_failed);
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("TelePhone", etTelNumber.getText().toString());
                map.put("NewPassword", new_pass_first.getText().toString());
                map.put("ConfirmPassword", new_pass_second.getText().toString());
                map.put("ValidateCode", etValidationCode.getText().toString());
                HttpPost("PostResetPassword", map, POSTRESETPASSWORD);
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.title_activity_update_password);
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            //获取验证码
            case POSTVALIDATETELEPHONE:
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    // A MsgID of 1 marks success; the code from Data.ValidateCode is kept in
                    // strValidateCode, and the countdown starts only in this branch.
                    if (json.getInt("MsgID") == 1) {
                        JSONObject data = json.getJSONObject("Data");
                        strValidateCode = data.getString("ValidateCode");
                        SToast(R.string.toast_msg_sand_seccuss);
                        countDown();
                    } else {
                        // On a failure reply or an unparseable body, no countdown thread starts;
                        // time is left at 2 and either the server message or a generic error is
                        // shown.
                        time = 2;
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    time = 2;
                    SToast(R.string.server_error);
                    e.printStackTrace();
                }
                break;
            //修改密码
            case POSTRESETPASSWORD:
                String ret2 = (String) msg.obj;
                try {
                    JSONObject json2 = new JSONObject(ret2);
                    if (json2.getInt("MsgID") == 1) {
                        SToast(R.string.toast_update_password_seccuss);
                        // After a successful reset, the stored password2 preference is blanked. A
                        // JSON parse error in this branch is only printed, with no toast.
                        Util.goActivity(mContext, LoginActivity.class, null, true);
                        SharedPreferencesUtil.putString(this, "password2", "");
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Runs on a plain thread: each pass decrements time, posts a UI update and sleeps one second.
     * With time at 3, the loop runs three times, showing 2, then the get-code label as time
     * reaches 1 and 0. The UI runnable reads time when it runs, not when it is posted, so the
     * shown number can differ from the pass that posted it. When the loop ends, time is restored
     * to VAIL_CODE_TIME.
     */
    private void countDown() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (time-- > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Values above 1 show the remaining seconds and keep new requests
                            // blocked; at 1 or below, the button shows the get-code label again
                            // and requests are allowed.
                            if (time > 1) {
                                tvGetValiCode.setText(getResources().getString(R.string.password_hing) + String.valueOf(time) + getResources().getString(R.string.pickerview_seconds));
                                isGetVCode = true;
                            } else {
                                tvGetValiCode.setText(getResources().getString(R.string.get_validation));
                                isGetVCode = false;
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                time = ActionURL.VAIL_CODE_TIME;

            }
        }).start();

    }

    /**
     * Written by onClick, by ObjectMessage and by the countdown thread.
     */
    private int time = ActionURL.VAIL_CODE_TIME;
}
