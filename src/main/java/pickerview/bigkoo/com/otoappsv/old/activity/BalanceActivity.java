/*
 * Lets the user withdraw part of the platform balance after a phone verification step. Every
 * action first asks the server for the withdrawable balance through yue(). The YUE reply compares
 * that balance with the entered amount and, depending on sendtype, either requests a verification
 * code or submits the transfer. Replies reach ObjectMessage keyed by the request tags CODE, YUE
 * and SAVE, and the code the server returns is kept in the code field so it can be compared on
 * submit. A background countdown keeps the code button disabled while a code is pending.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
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
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;

/**
 * 描述：平台余额
 */
@ContentView(R.layout.activity_balance)
public class BalanceActivity extends BaseActivity {

    /**
     * Request tags passed to HttpPost and matched against msg.what in ObjectMessage; each reply
     * branch depends on its tag staying distinct from CODE, SAVE, YUE and SUCCESS.
     */
    private final static int CODE = 1;

    private final static int SAVE = 2;

    /**
     * Passed to getMyDialog after a successful transfer; when a message with this tag reaches
     * ObjectMessage, the activity finishes.
     */
    private final static int SUCCESS = 72119;

    @ViewInject(R.id.amount)
    private EditText amount_et;

    @ViewInject(R.id.shouxufei)
    private TextView shouxufei;

    @ViewInject(R.id.real_amount)
    private TextView real;

    @ViewInject(R.id.ET_code)
    private EditText ET_code;//验证码

    @ViewInject(R.id.phone_code)
    private TextView phone_code;//获取验证码

    private String amount;

    /**
     * Holds the ValidateCode from the last CODE reply and stays empty until one arrives, so a
     * submit is refused before any code has been requested.
     */
    private String code = "";

    /**
     * Seconds left in the resend countdown; countDown decrements it from a worker thread and
     * restores it to VAIL_CODE_TIME when its loop ends.
     */
    private int time = ActionURL.VAIL_CODE_TIME;

    boolean isGetVCode = false;

    private final static int YUE = 28934;

    /**
     * Chooses what the YUE reply does next: 1 requests a verification code and 2 submits the
     * transfer. It is set just before each yue() call.
     */
    private int sendtype = 1;

    @ViewInject(R.id.save_bt)
    private Button save_bt;

    @ViewInject(R.id.tvwxDesc)
    TextView tvwxDesc;

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.phone_code:
                    // An empty field ignores the tap without a message; a parseable amount below
                    // 1, such as 0.5, shows balance1 and stops before any request is sent.
                    if (!TextUtils.isEmpty(amount_et.getText().toString())) {
                        amount = amount_et.getText().toString();
                        if (Double.valueOf(amount) < 1) {
                            SToast(R.string.balance1);
                            break;
                        }
                        sendtype = 1;
                        yue();
                    }
                    break;
                case R.id.save_bt:
                    if (TextUtils.isEmpty(amount_et.getText().toString())) {
                        SToast(R.string.balance2);
                        break;
                    }
                    if (!TextUtils.isEmpty(amount_et.getText().toString())) {
                        amount = amount_et.getText().toString();
                        if (Double.valueOf(amount) < 1) {
                            SToast(R.string.balance1);
                            break;
                        }
                    }

                    // The typed code must equal the one the server sent. An empty stored code
                    // always fails, so a code has to be fetched first.
                    if (!TextUtils.isEmpty(code) && code.equals(ET_code.getText().toString())) {
                        if (!TextUtils.isEmpty(amount_et.getText().toString())) {
                            amount = amount_et.getText().toString();
                            if (Double.valueOf(amount) < 1) {
                                SToast(getResources().getString(R.string.hint2));
                                break;
                            }
                            // The balance is checked again before the transfer, because the YUE
                            // reply calls save only when the amount does not exceed Data.
                            sendtype = 2;
                            yue();
                        }
                    } else {
                        SToast(getResources().getString(R.string.hint));
                    }
                    break;
            }
        } catch (NumberFormatException e) {
            // 金额不是数字，例如只输入了小数点
            SToast(R.string.balance2);
        }
    }

    //显示余额
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.balance);

        tvwxDesc.setText(Html.fromHtml(getResources().getString(R.string.wx_desc)));

        Bundle extras = getIntent().getExtras();
        // The caller passes its balance as a string, which becomes both the starting amount and
        // the default withdrawal.
        amount = extras.getString("amount");
        amount_et.setText(amount);


        try {
            Double amountDouble = Double.valueOf(amount);

            // The fee is 0.6% of the amount: 100 gives 0.60, leaving 99.40. A non-numeric amount
            // throws here and shows balance2.
            String transaction_fee = String.format("%.2f", Double.valueOf(amountDouble * 6 / 1000));

            String real_amount = String.format("%.2f", Double.valueOf(amountDouble - amountDouble * 6 / 1000));
        } catch (NumberFormatException e) {
            // 钱包传来的是它显示的文字，没有余额时为“￥0.00”
            SToast(R.string.balance2);
        }

        // 手续费暂时没有
        shouxufei.setText(getResources().getString(R.string.rmb) + "0");
        // The received amount shown is the entered amount itself, and the watcher below keeps it
        // in step with every edit.
        real.setText(getResources().getString(R.string.rmb) + amount);


        // Puts the cursor after the prefilled text.
        amount_et.setSelection(amount_et.getText().length());

        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the raw text without parsing it, so an empty or partial entry such as "."
                // appears as-is after the currency sign.
                real.setText(getResources().getString(R.string.rmb) + amount_et.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    //返回
    @Override
    protected void ObjectMessage(Message msg) {
        Gson gson = new Gson();
        switch (msg.what) {
            case SUCCESS:
                finish();
                break;

            case CODE://获取验证码
                try {
                    String json = (String) msg.obj;
                    Log.e("json", "" + json);
                    ErrorBean errorBean = gson.fromJson(json, ErrorBean.class);
                    JSONObject jsonObject = new JSONObject(json);
                    // Data must be a JSON object that carries ValidateCode; if it is missing, the
                    // JSONException is only logged and code keeps its previous value.
                    JSONObject data = jsonObject.getJSONObject("Data");

                    code = data.getString("ValidateCode");
                    MsgTextUtil.getInstance(myApplication).showText(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case YUE:
                //判断用户账户余额
                String ret = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(ret);
                    int MsgID = jsonObject.getInt("MsgID");
                    if (MsgID == 1) {
                        // Data is the withdrawable balance. With Data 50, an amount of 80 shows
                        // balance3, while an amount of 50 proceeds because equality passes.
                        double Data = jsonObject.getDouble("Data");
                        if (Double.valueOf(amount) > Data) {
                            SToast(R.string.balance3);
                        } else {
                            //提现或获取验证码
                            if (sendtype == 2) {
                                // The save button stays disabled until a SAVE reply fails, so a
                                // second transfer cannot start while one is in flight.
                                save_bt.setEnabled(false);
                                save(amount);
                            } else if (sendtype == 1) {
                                getValidateCodeByRegTele();
                            }
                        }
                    } else {
                        SToast(jsonObject.getString("MsgText"));
                    }
                } catch (JSONException e) {
                    SToast(R.string.server_error);
                    e.printStackTrace();
                }
                break;
            case SAVE:
                try {
                    String json = (String) msg.obj;
                    ErrorBean errorBean = gson.fromJson(json, ErrorBean.class);
                    // MsgID 1 means the transfer went through. Any other ID, or a reply that
                    // cannot be parsed, re-enables the button so the user can retry.
                    if (errorBean.getMsgID() == 1) {
                        getMyDialog(getResources().getString(R.string.wc_seccuss), SUCCESS);
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);

                        save_bt.setEnabled(true);
                    }
                } catch (Exception e) {
                    save_bt.setEnabled(true);
                    SToast(R.string.server_error);
                }
                break;
        }
    }

    //获取验证码
    private void getValidateCodeByRegTele() {
        // The amount stays locked while a code is pending, so the verified code goes with the
        // amount that was checked against the balance; the countdown unlocks it when it ends.
        amount_et.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("TelePhone", UserInfo.getInstance().getUserTelphone());
        // The countdown starts before the request is sent, so the button is disabled even while
        // the request is slow.
        countDown();
        HttpPost("GetValidateCodeByRegTele", map, CODE);
    }

    private void save(String str) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("Amount", str);
        HttpPost("PostWXTransfers", map, SAVE);
    }


    //判断用户账户余额
    private void yue() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        HttpPost("PostUserCanGetMoney", map, YUE);

    }


    /**
     * Runs on a new thread and ticks once a second. Each tick posts a UI update: while time is
     * above 1, it shows the remaining seconds and disables the code button; otherwise it restores
     * the label and re-enables the button and the amount field. The posted runnable reads time
     * when it runs, not when it was posted.
     */
    private void countDown() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (time-- > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (time > 1) {
                                phone_code.setText(getResources().getString(R.string.v_time) + String.valueOf(time) + getResources().getString(R.string.pickerview_seconds));
                                isGetVCode = true;
                                phone_code.setEnabled(false);
                            } else {
                                phone_code.setText(getResources().getString(R.string.get_validation));
                                amount_et.setEnabled(true);
                                isGetVCode = false;
                                phone_code.setEnabled(true);
                            }

                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                // Resets the counter so the next code request starts a full countdown.
                time = ActionURL.VAIL_CODE_TIME;
            }
        });
        thread.start();
    }

}
