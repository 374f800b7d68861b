/*
 * Shows the user's wallet. On start and on every resume it posts two requests, one for the
 * withdrawable balance and one for the summed cash-out amount, and ObjectMessage writes each reply
 * into its TextView. Tapping the balance row first fetches the user list and checks its first row
 * for a bound WeChat OpenID and an actual name; the user is sent to fill in whichever is missing,
 * and BalanceActivity opens only when both exist, receiving the balance text already on screen.
 * Tapping the cash-out row opens RecordActivity. Each reply is first read as an ErrorBean, so
 * MsgID decides between parsing the data and showing the server message.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.CashAmountSumBean;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.bean.OpenIDBean;
import pickerview.bigkoo.com.otoappsv.bean.WalletBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 钱包
 */
@ContentView(R.layout.activity_wallet)
public class WalletActivity extends BaseActivity implements IWXAPIEventHandler {
    @ViewInject(R.id.wallet_yue)
    private LinearLayout yue;
    @ViewInject(R.id.wallet_tixian)
    private LinearLayout tixian;
    @ViewInject(R.id.yue)
    private TextView ye;
    @ViewInject(R.id.tx)
    private TextView tx;

    /**
     * These request codes are passed to HttpPost and matched against msg.what in ObjectMessage.
     */
    private static final int YUE = 1;
    private static final int TIXIAN = 2;
    private static final int USER = 3;
    private ArrayList<OpenIDBean> openIDBeans;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_yue:
                getUserList();
                break;
            case R.id.wallet_tixian:
                Util.goActivity(this, RecordActivity.class, null, false);
                break;

        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.wallet);
        yue();
        tixian();
    }

    @Override
    protected void onResume() {
        // Refreshes both amounts whenever the screen returns to the front, for example after
        // coming back from BalanceActivity or RecordActivity; init sends the same two requests.
        yue();
        tixian();
        super.onResume();
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case YUE:
                String json = (String) msg.obj;
                LogUtils.d("=======" + json);
                Gson gson = new Gson();
                // ErrorBean is used only to read MsgID; when it is 1, the same JSON is parsed
                // again as WalletBean.
                ErrorBean error = gson.fromJson(json, ErrorBean.class);
                if (error.getMsgID() == 1) {
                    WalletBean walletBean = gson.fromJson(json, WalletBean.class);
                    // A missing Data shows ￥0.00, while a present one is shown through its
                    // toString, with no currency sign added here, unlike the cash-out amount.
                    if (walletBean.getData() == null) {
                        ye.setText("￥0.00");
                    } else {
                        ye.setText(walletBean.getData().toString());
                    }

                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
            case TIXIAN:
                String cashJson = (String) msg.obj;
                LogUtils.d("=======" + cashJson);
                Gson cashGson = new Gson();
                ErrorBean cashError = cashGson.fromJson(cashJson, ErrorBean.class);
                if (cashError.getMsgID() == 1) {
                    try {
                        // Data is taken out as a string and then parsed by Gson into
                        // CashAmountSumBean; a null sum shows ￥0.00, otherwise the value gets a ￥
                        // prefix. A JSON error is only printed and leaves the previous text in
                        // place.
                        JSONObject jsonObject = new JSONObject(cashJson);
                        String data = jsonObject.getString("Data");
                        CashAmountSumBean cashAmountSumBean = cashGson.fromJson(data, CashAmountSumBean.class);
                        if (cashAmountSumBean.getCashAmountSum() == null) {
                            tx.setText("￥0.00");
                        } else {
                            tx.setText("￥" + cashAmountSumBean.getCashAmountSum().toString());
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
            case USER:
                String user = (String) msg.obj;
                LogUtils.d("=======" + user);
                Gson gUser = new Gson();
                ErrorBean eUser = gUser.fromJson(user, ErrorBean.class);
                if (eUser.getMsgID() == 1) {
                    try {
                        // Only the first entry of Data.rows is checked. An empty rows array makes
                        // getJSONObject(0) throw JSONException, which lands in the catch and shows
                        // the server error toast.
                        JSONObject jsonObject = new JSONObject(user);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                        JSONArray data = jsonObject1.getJSONArray("rows");
                        String id = data.getJSONObject(0).getString("OpenID");
                        String actualName = data.getJSONObject(0).getString("ActualName");
                        // OpenID is checked before ActualName, so a user missing both is sent to
                        // BindingWeChatActivity first and sees the name prompt only on a later
                        // tap.
                        if (!Util.hasText(id)) {
                            AlertDialogUtils dialogUtils = new AlertDialogUtils(mContext).builder();
                            dialogUtils
                                    .setMsg(getResources().getString(R.string.dialog_msg8))
                                    .setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Util.goActivity(WalletActivity.this, BindingWeChatActivity.class, null, false);
                                        }
                                    })
                                    .show();
                        } else if (!Util.hasText(actualName)) {
                            AlertDialogUtils dialogUtils = new AlertDialogUtils(mContext).builder();
                            dialogUtils
                                    .setMsg(getResources().getString(R.string.dialog_msg9))
                                    .setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Util.goActivity(WalletActivity.this, ActualNameActivity.class, null, false);
                                        }
                                    })
                                    .show();
                        } else {
                            Bundle bundle = new Bundle();
                            // The amount is the text already shown in ye, so BalanceActivity
                            // receives whatever the last balance reply displayed, for example
                            // ￥0.00 when Data was null.
                            bundle.putString("amount", ye.getText().toString());
                            Util.goActivity(this, BalanceActivity.class, bundle, false);
                        }

                    } catch (JSONException e1) {
                        SToast(R.string.server_error);
                        e1.printStackTrace();
                    }
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
        }
    }

    /**
     * Both amount requests send the stored user number and password from UserInfo; the reply comes
     * back through ObjectMessage under YUE here and under TIXIAN in tixian.
     */
    private void yue() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        HttpPost("PostUserCanGetMoney", map, YUE);
    }

    private void tixian() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        HttpPost("PostUnionPayOrderSum", map, TIXIAN);
    }

    /**
     * Looks the user up by number through GetUserList; unlike the amount requests, no password is
     * sent.
     */
    private void getUserList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserCodeOrName", UserInfo.getInstance().getUserNumber());
        HttpPost("GetUserList", map, USER);
    }

    /**
     * These are the WeChat SDK callbacks required by IWXAPIEventHandler; neither one acts on its
     * argument.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
