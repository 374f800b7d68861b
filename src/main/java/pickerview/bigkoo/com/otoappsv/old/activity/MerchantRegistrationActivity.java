/*
 * Registers a branch merchant account through a chain of requests driven by taps and server
 * replies. Tapping the branch-code label asks the server for the next branch number under the
 * entered parent number and fills it in. Tapping the code label first checks the phone number with
 * the server; only if that passes does it start a resend countdown and request a verification
 * code. Save checks the form and submits the registration, then goes to the login screen on
 * success. Each HttpPost is tagged with one of the message codes below, and its reply is handled
 * in ObjectMessage under the same code, where MsgID 1 means success.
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
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_merchant_registration)
public class MerchantRegistrationActivity extends BaseActivity {
    @ViewInject(R.id.etLoginPassword)
    EditText etLoginPassword;
    @ViewInject(R.id.etBranchNumber)
    EditText etBranchNumber;
    @ViewInject(R.id.etBranchName)
    EditText etBranchName;
    @ViewInject(R.id.etBranchParentNumber)
    EditText etBranchParentNumber;
    @ViewInject(R.id.etTelNumber)
    EditText etTelNumber;
    @ViewInject(R.id.tvGetValiCode)
    TextView tvGetValiCode;
    @ViewInject(R.id.etValidation)
    EditText etValidation;
    @ViewInject(R.id.tvGetBranchCode)
    TextView tvGetBranchCode;
    @ViewInject(R.id.btnSave)
    Button btnSave;

    /**
     * Message codes passed to HttpPost and matched in ObjectMessage. Each must stay distinct,
     * because the switch there picks the reply handler by this value alone.
     */
    private final int GETMAXBRANCHNUMBER = 1;
    private final int POSTVALIDATETELEPHONE = 2;
    private final int GETVALIDATECODE = 3;
    private final int POSTBTANCHRETIST = 4;

    //计时器时间
    private int time = ActionURL.VAIL_CODE_TIME;
    //是否发送成功
    private boolean isGetVCode = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGetBranchCode:
                // Only the parent number is needed to ask for a branch number; an empty field
                // shows a toast and sends nothing.
                if (TextUtils.isEmpty(etBranchParentNumber.getText())) {
                    SToast(R.string.toast_reg_number_empty);
                    break;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("AssistantNumber", etBranchParentNumber.getText().toString());
                HttpPost("GetMaxBranchNumber", params, GETMAXBRANCHNUMBER);
                break;
            case R.id.tvGetValiCode:
                if (TextUtils.isEmpty(etTelNumber.getText())) {
                    SToast(R.string.toast_up_validation);
                    break;
                } else {
                    // isGetVCode is true only while the countdown is running, so taps in that
                    // window send no request; the flag is set and cleared inside countDown.
                    if (!isGetVCode) {
                        HashMap<String, String> params1 = new HashMap<String, String>();
                        params1.put("Telephone", etTelNumber.getText().toString());
                        HttpPost("PostValidateTelephone", params1, POSTVALIDATETELEPHONE);
                    }
                }
                break;
            case R.id.btnSave:
                // Fields are checked in a fixed order, and only the first empty one is reported.
                // The parent number is not checked here, so it is sent as typed, possibly empty.
                if (TextUtils.isEmpty(etBranchNumber.getText())) {
                    SToast(R.string.toast_up_reg_number);
                    break;
                } else if (TextUtils.isEmpty(etBranchName.getText())) {
                    SToast(R.string.toast_up_branch_name);
                    break;
                } else if (TextUtils.isEmpty(etTelNumber.getText())) {
                    SToast(R.string.toast_up_tel_number);
                    break;
                } else if (TextUtils.isEmpty(etLoginPassword.getText())) {
                    SToast(R.string.toast_up_login_password);
                    break;
                } else if (TextUtils.isEmpty(etValidation.getText())) {
                    SToast(R.string.toast_up_validation);
                    break;
                } else {
                    HashMap<String, String> params2 = new HashMap<String, String>();
                    params2.put("ParentAssistantNumber", etBranchParentNumber.getText().toString());
                    params2.put("BranchNumber", etBranchNumber.getText().toString());
                    params2.put("BranchName", etBranchName.getText().toString());
                    // The phone number is sent both as UserCode and as Telephone, so the phone
                    // doubles as the login name.
                    params2.put("UserCode", etTelNumber.getText().toString());
                    params2.put("Password", etLoginPassword.getText().toString());
                    params2.put("Telephone", etTelNumber.getText().toString());
                    params2.put("ValidateCode", etValidation.getText().toString());
                    HttpPost("PostBranchRegist", params2, POSTBTANCHRETIST);
                }
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.title_activity_merchant_registration);
    }

    @Override
    protected void ObjectMessage(Message msg) {
        // Every reply is a JSON string in msg.obj. A MsgID other than 1 is passed to MsgTextUtil
        // for display, and a JSONException is only printed, which leaves the screen unchanged.
        switch (msg.what) {
            case GETMAXBRANCHNUMBER:
                String str1 = (String) msg.obj;
                try {
                    JSONObject js1 = new JSONObject(str1);
                    int msgID1 = js1.getInt("MsgID");
                    if (msgID1 == 1) {
                        JSONObject objmaxCode = js1.getJSONObject("Data");
                        // The returned NewBranchNumber overwrites whatever the user had typed in
                        // the branch number field.
                        etBranchNumber.setText(objmaxCode.getString("NewBranchNumber"));
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POSTVALIDATETELEPHONE:
                String str2 = (String) msg.obj;
                try {
                    JSONObject js2 = new JSONObject(str2);
                    int msgID2 = js2.getInt("MsgID");
                    if (msgID2 == 1) {
                        HashMap<String, String> params1 = new HashMap<String, String>();
                        params1.put("Telephone", etTelNumber.getText().toString());
                        // The countdown starts as soon as the phone check passes, before the code
                        // request is answered, so the resend lock holds even if GetValidateCode
                        // then fails.
                        countDown();
                        HttpPost("GetValidateCode", params1, GETVALIDATECODE);
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GETVALIDATECODE:
                try {
                    String str3 = (String) msg.obj;
                    JSONObject js3 = new JSONObject(str3);
                    int msgID3 = js3.getInt("MsgID");
                    if (msgID3 == 1) {
                        SToast(R.string.toast_msg_sand_seccuss);
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POSTBTANCHRETIST:
                String str4 = (String) msg.obj;
                try {
                    JSONObject js4 = new JSONObject(str4);
                    int msgID4 = js4.getInt("MsgID");
                    if (msgID4 == 1) {
                        SToast(R.string.toast_reg_seccuss);
                        // Goes to the login screen only after a MsgID of 1; any other result keeps
                        // the form filled so the user can correct it.
                        Util.goActivity(mContext, LoginActivity.class, null, true);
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
     * Runs the resend timer on a background thread that decrements the shared time field once per
     * second and posts each label update to the UI thread.
     */
    private void countDown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Post-decrement: with a start of 3, the checks compare 3, 2 and 1, leaving time
                // at 2, 1 and 0 inside the loop, and the final failing check leaves it at -1.
                while (time-- > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reads time when it runs, not when it was posted. Above
                            // 1 it shows the remaining seconds and keeps the lock; at 1 or below
                            // it restores the label and clears isGetVCode. With a start of 3, the
                            // label shows 2 seconds and then resets.
                            if (time > 1) {
                                tvGetValiCode.setText("超时时间" + String.valueOf(time) + "秒");
                                isGetVCode = true;
                            } else {
                                tvGetValiCode.setText("获取验证码");
                                isGetVCode = false;
                            }

                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                // Restores the start value after the loop, since the post-decrement has left time
                // at -1; without this the next countdown's loop would not run at all.
                time = ActionURL.VAIL_CODE_TIME;
            }

        }).start();
    }
}
