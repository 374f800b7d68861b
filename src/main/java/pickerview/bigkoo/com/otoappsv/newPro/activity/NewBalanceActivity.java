/*
 * Runs a withdrawal screen that shows the amount passed in, requires an SMS validation code and
 * then submits a transfer request. Both button paths first call yue() to fetch the available
 * balance. The YUE response checks the typed amount against that balance and then, according to
 * sendtype, either requests a code or posts the withdrawal. The code the server returns is kept in
 * the code field and compared locally with the typed one before submission.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.DescribeBean;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 提现
 * 增加短信验证功能
 */
@ContentView(R.layout.activity_newbalance)
public class NewBalanceActivity extends BaseActivity {
    @ViewInject(R.id.zhyue)
    private TextView zhyue;
    @ViewInject(R.id.real_amount)
    private TextView real;
    @ViewInject(R.id.amount)
    private EditText amount_et;
    @ViewInject(R.id.tip)
    private TextView tip;
    @ViewInject(R.id.shouxufei)
    private TextView shouxufei;
    @ViewInject(R.id.phone_code)
    private TextView phone_code;
    @ViewInject(R.id.alltx)
    private TextView alltx;
    @ViewInject(R.id.save_bt)
    private Button save_bt;
    @ViewInject(R.id.txjilu)
    private Bundle txjilu;
    @ViewInject(R.id.ET_code)
    private EditText ET_code;
    @ViewInject(R.id.tvwxDesc)
    private TextView tvwxDesc;
    /**
     * Holds the validation code the server returned. It stays empty until a CODE response arrives,
     * and while it is empty the submit button is refused.
     */
    private String code = "";
    /**
     * Starts as the intent's "amount" extra and is overwritten with the typed value whenever a
     * code is requested, so the alltx button restores whichever of the two came last.
     */
    private String amount;
    /**
     * Shared between the countdown thread, which decrements it, and the UI updates that read it.
     * It is reset to ActionURL.VAIL_CODE_TIME after each countdown.
     */
    private int time = ActionURL.VAIL_CODE_TIME;
    boolean isGetVCode = false;
    /**
     * Read by the YUE response to decide whether the balance check leads to a code request or to
     * the withdrawal post.
     */
    private int sendtype = 1;//发送验证码类型//1.发送 2.提交

    @Override
    public void onClick(View v) {
        // A non-numeric amount makes Double.valueOf throw in the branches below, which lands in
        // the catch and shows the balance2 message.
        try {
            switch (v.getId()) {
                case R.id.phone_code:
                    // With an empty amount the code button does nothing, and amounts below 1 are
                    // refused before any request is sent.
                    if (!TextUtils.isEmpty(amount_et.getText().toString())) {
                        amount = amount_et.getText().toString();
                        if (Double.valueOf(amount) < 1) {
                            SToast(R.string.balance1);
                            return;
                        }
                        sendtype = 1;
                        yue();
                    }
                    break;
                case R.id.save_bt:
                    if (TextUtils.isEmpty(amount_et.getText().toString())) {
                        SToast(R.string.balance2);
                        return;
                    }
                    if (!TextUtils.isEmpty(amount_et.getText().toString()))
                        if (Double.valueOf(amount_et.getText().toString()) < 1) {
                            SToast(R.string.balance1);
                            return;
                        }
                    // The typed code must equal the one the server sent, so submitting before any
                    // code has arrived fails here because code is still empty.
                    if (TextUtils.isEmpty(code) || !code.equals(ET_code.getText().toString())) {
                        SToast(getResources().getString(R.string.hint));
                        return;
                    }
                    if (!TextUtils.isEmpty(amount_et.getText().toString()))
                        if (Double.valueOf(amount_et.getText().toString()) < 1) {
                            SToast(getResources().getString(R.string.hint2));
                            return;
                        }
                    // Submission still goes through the balance check first; the actual post
                    // happens only in the YUE response.
                    sendtype = 2;
                    yue();
                    break;
                case R.id.alltx:
                    amount_et.setText(amount);
                    break;
                case R.id.txjilu:
                    Util.goActivity(this, NewRecordActivity.class, null, false);
                    break;
            }
        } catch (NumberFormatException e) {
            SToast(R.string.balance2);
        }

    }

    /**
     * These what codes route each HttpPost result into ObjectMessage. Each request needs a
     * distinct value so the switch can tell the responses apart.
     */
    private static final int CODE = 1;
    private static final int SAVE = 2;
    private static final int YUE = 28934;
    private static final int SUCCESS = 72119;
    private static final int TIP = 84651;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.mentioned);
        // The launching intent must carry an "amount" string extra that parses as a number. That
        // value fills the input, the real amount label and the balance label.
        amount = getIntent().getExtras().getString("amount");
        amount_et.setText(amount);
        Double a = Double.valueOf(amount) * 0.006;
        String shouxu = String.format("%.2f", a);
        String b = String.format("%.2f", Double.valueOf(amount) - a);
        // The fee label shows a fixed zero, and the real amount label shows the full amount.
        shouxufei.setText(getResources().getString(R.string.rmb) + "0");
        real.setText(getResources().getString(R.string.rmb) + amount);
        zhyue.setText(getResources().getString(R.string.rmb) + amount);
        tip();
        amount_et.setSelection(amount_et.getText().length());
        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the raw input text into the real amount label on every edit, with no
                // parsing and no fee deduction.
                real.setText(getResources().getString(R.string.rmb) +
                        amount_et.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void ObjectMessage(Message msg) {
        Gson gson = new Gson();
        switch (msg.what) {
            case CODE:
                try {
                    String json = (String) msg.obj;
                    Log.e("json", "validate code response received");
                    ErrorBean bean = gson.fromJson(json, ErrorBean.class);
                    JSONObject jsonObject = new JSONObject(json);
                    // The code is read from Data.ValidateCode. If parsing fails, the previous code
                    // value is kept.
                    code = jsonObject.getJSONObject("Data").getString("ValidateCode");
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case SAVE:
                try {
                    String json = (String) msg.obj;
                    ErrorBean bean = gson.fromJson(json, ErrorBean.class);
                    // MsgID 1 means the withdrawal was accepted. The dialog is given SUCCESS, the
                    // what code that ObjectMessage handles by finishing the activity.
                    if (bean.getMsgID() == 1) {
                        getMyDialog(getResources().getString(R.string.wc_seccuss), SUCCESS);
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                        // Re-enables the button that the YUE branch disabled before save(), so the
                        // user can retry after a refusal or after any exception while handling the
                        // response.
                        save_bt.setEnabled(true);
                    }

                } catch (Exception e) {
                    save_bt.setEnabled(true);
                    SToast(R.string.server_error);
                }
                break;
            case YUE:
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    if (json.getInt("MsgID") == 1) {
                        // An amount larger than this balance is refused with balance3, and no
                        // further request is made.
                        double yu = json.getDouble("Data");// 可用于提现的余额
                        if (Double.valueOf(amount_et.getText().toString()) > yu) {
                            SToast(R.string.balance3);
                        } else {
                            if (sendtype == 2) {
                                // Disabling the button before posting blocks a second withdrawal
                                // while this one is in flight.
                                save_bt.setEnabled(false);
                                save();
                            } else if (sendtype == 1) {
                                getValidateCodeByRegTele();
                            }
                        }
                    } else {
                        SToast(json.getString("MsgText"));
                    }
                } catch (JSONException e) {
                    SToast(R.string.server_error);
                    e.printStackTrace();
                }
                break;
            case SUCCESS:
                finish();
                break;
            case TIP:
                String tip_json = (String) msg.obj;
                LogUtils.d(tip_json);
                Gson gson1 = new Gson();
                DescribeBean describeBean = gson1.fromJson(tip_json, DescribeBean.class);
                tip.setText(describeBean.getDescribe());
                break;
        }
    }

    /**
     * 验证码发送
     *
     */
    private void getValidateCodeByRegTele() {
        // Locks the amount while a code is outstanding, so the submitted amount is the one that
        // passed the balance check. The countdown unlocks it when it ends.
        amount_et.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("TelePhone", UserInfo.getInstance().getUserTelphone());
        // The countdown starts before the request is posted, so the button is disabled even if the
        // request later fails.
        countDown();
        HttpPost("GetValidateCodeByRegTele", map, CODE);// 校验
    }

    /**
     * 提现申请
     */
    private void save() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("Amount", amount_et.getText().toString());
        HttpPost("PostWXTransfers", map, SAVE);//申请
    }

    /**
     * 可用余额
     */
    private void yue() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        HttpPost("PostUserCanGetMoney", map, YUE);
    }

    /**
     * 提示
     */
    private void tip() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "1");
        // Unlike the other requests, this one uses NewHttpPost with a full URL built from
        // ActionURL.URL instead of an action name.
        NewHttpPost(ActionURL.URL + "getdescribe.do", map, TIP);
    }

    /**
     * Counts down on a background thread, sleeping one second per step and posting each label
     * update to the UI thread. Each update reads time when it runs.
     */
    private void countDown() {
        final Thread t = new Thread(new Runnable() {
            public void run() {
                while (time-- > 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The button stays disabled while more than one second remains; at 1
                            // or 0 it returns to its idle text and the amount unlocks. For
                            // example, starting from 3, the loop shows 2, resets at 1 and again at
                            // 0, leaves time at -1, and the assignment after the loop restores it.
                            if (time > 1) {
                                phone_code.setText(time + getResources()
                                        .getString(R.string.pickerview_seconds));
                                isGetVCode = true;
                                phone_code.setEnabled(false);
                            } else {
                                phone_code.setText(getResources()
                                        .getString(R.string.get_validation));
                                amount_et.setEnabled(true);
                                isGetVCode = false;
                                phone_code.setEnabled(true);
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
                time = ActionURL.VAIL_CODE_TIME;
            }
        });
        t.start();
    }
}
