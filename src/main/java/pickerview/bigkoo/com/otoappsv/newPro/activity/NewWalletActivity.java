/*
 * Shows the user's withdrawable balance and starts a withdrawal. Two POST requests go through
 * HttpPost tagged YUE and USER, and ObjectMessage handles the replies by switching on those codes.
 * The balance reply fills the label and enables the withdraw button only for a nonzero amount.
 * Tapping the button fetches the user record, which needs both an OpenID and an actual name before
 * NewBalanceActivity opens with the shown amount. When either is missing, a dialog offers the
 * WeChat binding screen or the real-name screen instead.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.bean.WalletBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.old.activity.ActualNameActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 我的錢包
 */
@ContentView(R.layout.activity_newwallet)
public class NewWalletActivity extends BaseActivity implements IWXAPIEventHandler {


    /**
     * Balance label. Its text is parsed to set the button state and is also passed on as the
     * withdrawal amount.
     */
    @ViewInject(R.id.yue)
    private TextView ye;
    /**
     * Withdraw button, clickable only while the parsed balance is nonzero.
     */
    @ViewInject(R.id.wallet_yue)
    private Button yue;

    /**
     * Request codes. Each HttpPost call passes one, and ObjectMessage matches msg.what against the
     * same values, so the two codes must stay distinct.
     */
    private static final int YUE = 1;
    private static final int USER = 3;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_yue://余额提现
                getUserList();
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.wallet);
        // The balance is requested here and again in onResume, so it is refreshed whenever the
        // screen returns to the front, such as after a withdrawal screen closes.
        yue();
    }

    @Override
    protected void onResume() {
        yue();
        super.onResume();
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case YUE:   //余额
                String data = (String) msg.obj;
                Gson gson = new Gson();
                // Only MsgID is read from this first parse. A value of 1 marks success, and any
                // other reply is handed to MsgTextUtil to show its message.
                ErrorBean errorBean = gson.fromJson(data, ErrorBean.class);
                if (errorBean.getMsgID() == 1) {
                    WalletBean walletBean = gson.fromJson(data, WalletBean.class);
                    // A reply with no Data is shown as zero. Otherwise the label takes the Data
                    // value's toString unchanged.
                    if (walletBean.getData() == null) {
                        ye.setText("￥0.00");
                    } else {
                        ye.setText(walletBean.getData().toString());
                    }
                    // 去掉货币符号后再解析金额
                    if (Double.valueOf(ye.getText().toString().replace("￥", "")) == 0) {
                        // In the zero case, "￥0.00" loses its symbol, parses to 0.0, and the
                        // button is disabled with a gray background.
                        yue.setClickable(false);
                        yue.setBackgroundColor(getResources().getColor(R.color.color_eaeaea));
                    } else {
                        // Any nonzero amount, such as "￥12.50" parsing to 12.5, restores
                        // clickability and the normal drawable. Because both branches set
                        // clickability, a later reply undoes an earlier disable.
                        yue.setClickable(true);
                        yue.setBackgroundResource(R.drawable.button);
                    }
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
            case USER:
                String data1 = (String) msg.obj;
                Gson gson1 = new Gson();
                ErrorBean errorBean1 = gson1.fromJson(data1, ErrorBean.class);
                // Uses the same MsgID success check as the balance reply. Any failure message is
                // shown through MsgTextUtil.
                if (errorBean1.getMsgID() == 1) {
                    try {
                        JSONObject object = new JSONObject(data1);
                        // Only the first row is used. A missing Data or rows key, an empty array,
                        // or an absent field throws JSONException, which ends in the server_error
                        // toast instead of a dialog.
                        JSONArray t = object.getJSONObject("Data").getJSONArray("rows");
                        String id = t.getJSONObject(0).getString("OpenID");
                        String actualName = t.getJSONObject(0).getString("ActualName");
                        // The checks run in order. An empty OpenID leads to the dialog_msg8 prompt
                        // and NewBindingWeChatActivity. Otherwise an empty ActualName leads to the
                        // dialog_msg9 prompt and ActualNameActivity. Only when both are set does
                        // it open NewBalanceActivity.
                        if (!Util.hasText(id)) {
                            AlertDialogUtils dialogUtils = new AlertDialogUtils(mContext).builder();
                            dialogUtils.setMsg(getResources().getString(R.string.dialog_msg8));
                            dialogUtils.setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            dialogUtils.setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the binding screen without extras. The withdraw button
                                    // must be tapped again afterwards to re-run these checks.
                                    Util.goActivity(NewWalletActivity.this, NewBindingWeChatActivity.class, null, false);
                                }
                            });
                            dialogUtils.show();
                        } else if (!Util.hasText(actualName)) {
                            AlertDialogUtils dialogUtils = new AlertDialogUtils(mContext).builder();
                            dialogUtils.setMsg(getResources().getString(R.string.dialog_msg9));
                            dialogUtils.setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            dialogUtils.setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //提现之前要先实名认证
                                    Util.goActivity(NewWalletActivity.this, ActualNameActivity.class, null, false);
                                }
                            });
                            dialogUtils.show();
                        } else {
                            Bundle bundle = new Bundle();
                            // The amount is passed unparsed, exactly as the label shows it,
                            // including the currency symbol if the text has one.
                            bundle.putString("amount", ye.getText().toString());
                            Util.goActivity(this, NewBalanceActivity.class, bundle, false);
                        }
                    } catch (JSONException e) {
                        SToast(R.string.server_error);
                        e.printStackTrace();
                    }
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
        }
    }

    /**
     * Callbacks required by the WeChat SDK's IWXAPIEventHandler. Both are left empty, so no
     * request or response from it is acted on here.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }


    /**
     * Sends the stored user number and password to PostUserCanGetMoney. The reply comes back as a
     * YUE message.
     */
    private void yue() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        HttpPost("PostUserCanGetMoney", map, YUE);
    }

    /**
     * Looks the user up by number through GetUserList. The reply comes back as a USER message
     * whose first row supplies OpenID and ActualName.
     */
    private void getUserList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserCodeOrName", UserInfo.getInstance().getUserNumber());
        HttpPost("GetUserList", map, USER);
    }

}
