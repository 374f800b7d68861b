/*
 * Shows today's earnings across four channels: WeChat, Alipay, cash and advert coins. The figures
 * come from an EventBus PostTodayMachineStatisticalBean. Tapping the panel opens NewProfitActivity
 * with those cached amounts and today as both start and end date. The withdrawal button starts a
 * two-step chain handled in ObjectMessage. First GetUserList, tagged TIXIAN, checks the user's
 * OpenID and ActualName and prompts for whichever is empty. Only when both are set does yue() send
 * PostUserCanGetMoney, tagged YUE, and open NewBalanceActivity with the returned amount.
 */
package pickerview.bigkoo.com.otoappsv.newPro.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.bean.PostTodayMachineStatisticalBean;
import pickerview.bigkoo.com.otoappsv.bean.WalletBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewBalanceActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewBindingWeChatActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewProfitActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.ActualNameActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.CalendarUtil;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 今日收益
 */
@ContentView(R.layout.fragment_todayprofit)
public class TodayProfitFragment extends BaseFragment {
    @ViewInject(R.id.withdrawals)
    private Button withdrawals;
    @ViewInject(R.id.adv_pay_price)
    private TextView adv;
    @ViewInject(R.id.cash_pay_price)
    private TextView cash;
    @ViewInject(R.id.alipay_pay_price)
    private TextView alipay;
    @ViewInject(R.id.wechat_pay_price)
    private TextView wechat;
    @ViewInject(R.id.price)
    private TextView price;

    @ViewInject(R.id.today_pro)
    private LinearLayout today_pro;

    /**
     * Cached from the last event only so the panel click can put them in the bundle; they are 0.0
     * until the first event.
     */
    private double ad, xj, zfb, wx;
    /**
     * Message codes that tell the two replies apart in ObjectMessage; they must stay distinct.
     */
    private static final int TIXIAN = 580;
    private static final int YUE = 581;

    @Override
    protected void init() {
        today_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                CalendarUtil calendarUtil = new CalendarUtil();
                bundle.putString("name", getResources().getString(R.string.main_earnings));
                bundle.putString("title", getResources().getString(R.string.jinrishouyi));
                bundle.putDouble("weixin", wx);
                bundle.putDouble("alipay", zfb);
                bundle.putDouble("adv", ad);
                bundle.putDouble("money", xj);
                // sDate and eDate both use today, so NewProfitActivity gets a single-day range.
                bundle.putString("sDate", "" + calendarUtil.getNowTime("yyyy-MM-dd"));
                bundle.putString("eDate", "" + calendarUtil.getNowTime("yyyy-MM-dd"));
                Util.goActivity(mContext, NewProfitActivity.class, bundle, false);
            }
        });

        withdrawals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only starts the first request; the withdrawal screen opens later from
                // ObjectMessage if both checks pass.
                getUserList();
            }
        });
    }

    //今日收益
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProfit(PostTodayMachineStatisticalBean tmsBean) {
        wx = tmsBean.getBussinessData().getWzf_s();
        zfb = tmsBean.getBussinessData().getZfb_s();
        xj = tmsBean.getBussinessData().getXj_s();
        ad = tmsBean.getBussinessData().getAdvertCoinQty();
        // Headline total is getHj_s plus advert coins, e.g. hj 30 + advert 2 shows 32 after
        // two-decimal formatting; unlike the four channel labels it gets no main_yuan suffix.
        price.setText(Util.getDecimalPoint2(tmsBean.getBussinessData().getHj_s() + tmsBean.getBussinessData().getAdvertCoinQty()));
        wechat.setText(Util.getDecimalPoint2(tmsBean.getBussinessData().getWzf_s()) + getResources().getString(R.string.main_yuan));
        alipay.setText(Util.getDecimalPoint2(tmsBean.getBussinessData().getZfb_s()) + getResources().getString(R.string.main_yuan));
        cash.setText(Util.getDecimalPoint2(tmsBean.getBussinessData().getXj_s()) + getResources().getString(R.string.main_yuan));
        adv.setText(Util.getDecimalPoint2(tmsBean.getBussinessData().getAdvertCoinQty()) + getResources().getString(R.string.main_yuan));

    }

    @Override
    protected void ObjectMessage(Message msg) {
        String json;
        Gson gson;
        switch (msg.what) {
            case TIXIAN:
                json = (String) msg.obj;
                gson = new Gson();
                // Parses the reply once as ErrorBean just to read MsgID; a value other than 1
                // shows the message through MsgTextUtil.
                ErrorBean ebMy = gson.fromJson(json, ErrorBean.class);
                if (ebMy.getMsgID() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject data = jsonObject.getJSONObject("Data");
                        JSONArray rows = data.getJSONArray("rows");
                        // Reads only the first row; an empty rows array or a missing OpenID or
                        // ActualName key throws JSONException, which shows the server_error toast.
                        String id = rows.getJSONObject(0).getString("OpenID");
                        String actualName = rows.getJSONObject(0).getString("ActualName");
                        // An empty OpenID leads to the binding prompt, otherwise an empty
                        // ActualName to the real-name prompt. yue() runs only when both are set.
                        if (!Util.hasText(id)) {
                            AlertDialogUtils alert = new AlertDialogUtils(mContext).builder();
                            alert.setMsg(getResources().getString(R.string.dialog_msg8));
                            // The negative button does nothing beyond whatever AlertDialogUtils
                            // does on a click.
                            alert.setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });

                            alert.setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Sends the user to bind WeChat, after which the withdrawal
                                    // button must be tapped again to restart the chain.
                                    Util.goActivity(getActivity(), NewBindingWeChatActivity.class, null, false);
                                }
                            });
                            alert.show();
                        } else if (!Util.hasText(actualName)) {
                            AlertDialogUtils alert = new AlertDialogUtils(mContext).builder();
                            alert.setMsg(getResources().getString(R.string.dialog_msg9));
                            alert.setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });

                            alert.setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Sends the user to enter a real name; the chain is not
                                    // resumed automatically.
                                    Util.goActivity(getActivity(), ActualNameActivity.class, null, false);
                                }
                            });
                            alert.show();
                        } else {
                            yue();
                        }
                    } catch (JSONException e) {
                        SToast(R.string.server_error);
                        e.printStackTrace();
                    }
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
            case YUE:
                json = (String) msg.obj;
                gson = new Gson();
                ErrorBean eb = gson.fromJson(json, ErrorBean.class);
                if (eb.getMsgID() == 1) {
                    // The same JSON is parsed a second time as WalletBean, and its Data value,
                    // converted with toString, is passed on as "amount".
                    WalletBean walletBean = gson.fromJson(json, WalletBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("amount", walletBean.getData().toString());
                    Util.goActivity(getActivity(), NewBalanceActivity.class, bundle, false);
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so profit events posted while stopped are
        // lost and the labels keep their old values.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //获取绑定和实名
    private void getUserList() {
        HashMap<String, String> map = new HashMap<>();
        // Looks up the stored user number from UserInfo; the TIXIAN reply must contain at least
        // one row for it.
        map.put("UserCodeOrName", UserInfo.getInstance().getUserNumber());
        HttpPost("GetUserList", map, TIXIAN);
    }

    //提现接口
    private void yue() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        // Sends the stored user number and password together; the reply is handled under YUE.
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        HttpPost("PostUserCanGetMoney", map, YUE);
    }
}
