/*
 * Home dashboard: on start it shows a loading dialog and requests today's statistics, and
 * pull-to-refresh repeats the same request. The reply is parsed into tmsBean, whose figures fill
 * the summary labels and later supply the profit screen's extras. Taps on the tiles open the
 * matching screens, and the support number opens a confirm-then-dial dialog. Two back presses
 * within two seconds exit the app through AppManager.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.PostTodayMachineStatisticalBean;
import pickerview.bigkoo.com.otoappsv.bean.TodayDevicesStartBean;
import pickerview.bigkoo.com.otoappsv.config.AppManager;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.CalendarUtil;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_old_main)
public class OldMainActivity extends BaseActivity {
    // 主页下拉刷新
    @ViewInject(R.id.refresh)
    private SwipeRefreshLayout refresh;
    @ViewInject(R.id.hj_s)
    private TextView hj_s;
    @ViewInject(R.id.wzf_s)
    private TextView wzf_s;
    @ViewInject(R.id.zfb_s)
    private TextView zfb_s;
    @ViewInject(R.id.xj_s)
    private TextView xj_s;
    @ViewInject(R.id.adv)
    TextView adv;
    @ViewInject(R.id.today_cosume)
    private TextView today_cosume;
    @ViewInject(R.id.today_start_count)
    private TextView today_start_count;
    @ViewInject(R.id.phone_call)
    private TextView phone_call;
    @ViewInject(R.id.devices_manger_count)
    private TextView devices_manger_count;
    @ViewInject(R.id.tvVserion)
    TextView tvVserion;
    // 数据刷新
    private final int LOAD_MAIN_DATA = 1558;
    /**
     * Last successfully parsed statistics; it is replaced on each successful load and keeps its
     * old value when a reply fails.
     */
    private PostTodayMachineStatisticalBean tmsBean;
    private TodayDevicesStartBean todayDevicesStartBean;
    CalendarUtil calendarUtil = new CalendarUtil();

    @Override
    public void onClick(View view) {
        // A new bundle is built for every tap. Only the profit, gift-consume and device-start
        // cases pass it on, and device-start passes it empty.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.phone_call:
                // Dashes are stripped from the label text before dialing, so a shown "12-34" is
                // dialed as "1234".
                callPhone(((TextView) view).getText().toString().replace("-", ""));
                break;
            case R.id.profit:
                bundle.putString("title", getResources().getString(R.string.jinrishouyi));
                // tmsBean is set only after a successful load; until then the tap opens nothing.
                if (tmsBean == null) {
                    break;
                }
                bundle.putDouble("weixin", tmsBean.getBussinessData().getWzf_s());
                bundle.putDouble("alipay", tmsBean.getBussinessData().getZfb_s());
                bundle.putDouble("adv", tmsBean.getBussinessData().getAdvertCoinQty());
                bundle.putDouble("money", tmsBean.getBussinessData().getXj_s());
                // Start and end are both today's date in yyyy-MM-dd form, so the profit screen
                // opens on a one-day range.
                bundle.putString("sDate", calendarUtil.getNowTime("yyyy-MM-dd") + "");
                bundle.putString("eDate", calendarUtil.getNowTime("yyyy-MM-dd") + "");
                Util.goActivity(mContext, ProfitActivity.class, bundle, false);
                break;
            case R.id.gift_consume:
                // The gift-consume and gift-statistics tiles open the same screen; they differ
                // only in this activity extra of 1, which the gift-statistics tile does not pass.
                bundle.putInt("activity", 1);
                Util.goActivity(mContext, GiftStatisticsActivity.class, bundle, false);
                break;
            case R.id.device_start:
                Util.goActivity(mContext, DeviceStartActivity.class, bundle, false);
                break;
            case R.id.device_manager:
                Util.goActivity(mContext, DeviceManagerActivity.class, null, false);
                break;
            case R.id.device_register:
                Util.goActivity(mContext, ControlRegisteredActivity.class, null, false);
                break;
            case R.id.discount_setting:
                Util.goActivity(mContext, DiscountSettingActivity.class, null, false);
                break;
            case R.id.profit_statistics:
                Util.goActivity(mContext, ProfitStatisticsActivity.class, null, false);
                break;
            case R.id.gift_statistics:
                Util.goActivity(mContext, GiftStatisticsActivity.class, null, false);
                break;
            case R.id.wallet:
                Util.goActivity(mContext, WalletActivity.class, null, false);
                break;
            case R.id.account_setting:
                Util.goActivity(mContext, SettingActivity.class, null, false);
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        phone_call.setText("4000-000-000");
        tvVserion.setText(getVersion());//显示手机软件版本号
        // Stores 0 under the "type" preference each time this screen initialises.
        SharedPreferencesUtil.putInt(this, "type", 0);
        // The loading dialog covers only the first load, and later refreshes rely on the swipe
        // spinner; ObjectMessage's finally block clears both.
        showLoadingDialog(R.string.loading);
        loadMainData();
        refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMainData();
            }
        });
        try {
            // getExtras() returns null when the screen was started without extras, and the empty
            // catch swallows the resulting exception, so a missing bundle just skips the jump.
            // When data_myconstants is true, the settings screen opens on top right away.
            Boolean change = getIntent().getExtras().getBoolean("data_myconstants", false);
            if (change) {
                Util.goActivity(mContext, SettingActivity.class, null, false);
            }
        } catch (Exception exception) {

        }
    }


    /**
     * json数据回来解析
     *
     * @param msg
     */
    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case LOAD_MAIN_DATA:
                Gson gson = new Gson();
                try {
                    // The reply is read twice: org.json checks MsgID and extracts Data, then Gson
                    // maps Data's text into PostTodayMachineStatisticalBean.
                    JSONObject json = new JSONObject((String) msg.obj);
                    int Msgid = json.getInt("MsgID");
                    if (Msgid == 1) {
                        JSONObject obj = json.getJSONObject("Data");
                        tmsBean = gson.fromJson(obj.toString(), PostTodayMachineStatisticalBean.class);
                        // The total includes advertising coins: hj_s 10.5 plus AdvertCoinQty 2
                        // reaches Util.getDecimalPoint2 as 12.5. Unlike the other amounts, it gets
                        // no yuan suffix.
                        hj_s.setText(Util.getDecimalPoint2(tmsBean.getBussinessData().getHj_s() + tmsBean.getBussinessData().getAdvertCoinQty()));
                        wzf_s.setText(Util.getDecimalPoint2(tmsBean.getBussinessData().getWzf_s()) + getResources().getString(R.string.main_yuan));
                        zfb_s.setText(Util.getDecimalPoint2(tmsBean.getBussinessData().getZfb_s()) + getResources().getString(R.string.main_yuan));
                        xj_s.setText(Util.getDecimalPoint2(tmsBean.getBussinessData().getXj_s()) + getResources().getString(R.string.main_yuan));
                        adv.setText(Util.getDecimalPoint2(tmsBean.getBussinessData().getAdvertCoinQty()) + getResources().getString(R.string.main_yuan));
                        // Joins the Lp_s count and the formatted product sale price with resource
                        // strings.
                        today_cosume.setText(tmsBean.getBussinessData().getLp_s() + getResources().getString(R.string.main_all) + Util.getDecimalPoint2(tmsBean.getBussinessData().getProductSalePrice()) + getResources().getString(R.string.main_yuan));
                        today_start_count.setText(String.valueOf(tmsBean.getMachineInfo().getTotal()) + getResources().getString(R.string.main_tai_toubi) + String.valueOf(tmsBean.getMachineInfo().getOffLineCoinQty()) + getResources().getString(R.string.main_ge));
                        // Shows the total machine count, then how many are in a live state, each
                        // followed by its label.
                        devices_manger_count.setText(String.valueOf(tmsBean.getMachineSuper().getMachineCountSum()) + getResources().getString(R.string.main_tai_zaixin) +
                                String.valueOf(tmsBean.getMachineSuper().getLiveStateCountSum()) + getResources().getString(R.string.main_tai));
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    // A malformed reply shows the server error toast, and the labels keep their
                    // previous values.
                    SToast(R.string.server_error);
                    e.printStackTrace();
                } finally {
                    // Runs on every outcome, so after any reply neither the first-load dialog nor
                    // the pull-to-refresh spinner is left showing.
                    refresh.setRefreshing(false);
                    dismissLoadingDialog();
                }

                break;
        }

    }


    /**
     * Asks for confirmation before dialing. The positive button uses ACTION_DIAL, which opens the
     * dialer with the number filled in instead of placing the call, and the negative button's
     * handler does nothing.
     */
    private void callPhone(final String number) {
        new AlertDialogUtils(mContext).builder().setTitle(getResources().getString(R.string.main_call))
                .setMsg(number)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("tel:" + number);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 首页刷新数据
     */
    private void loadMainData() {
        // Sends an empty parameter map. Both init and pull-to-refresh call it, and the reply is
        // handled in ObjectMessage under LOAD_MAIN_DATA.
        HashMap<String, String> requeString = new HashMap<String, String>();
        HttpPost("PostTodayMachineStatistical", requeString, LOAD_MAIN_DATA);
    }

    /**
     * 获取当前程序的版本号
     */
    public String getVersion() {
        // Returns "v" plus versionName, so "1.2" gives "v1.2"; if the lookup throws, it returns
        // "0.0.0" without the v prefix.
        String result = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            result = "v" + version;
        } catch (Exception e) {
            e.printStackTrace();
            result = "0.0.0";
        }
        return result;
    }

    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    private long exitTime = 0;

    /**
     * 按下“返回建”时回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is handled, so one physical press counts once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ExitSystme();
        }
        return false;
    }

    private void ExitSystme() {
        // For example, a press at 10000 ms with exitTime 0 shows the toast and records 10000. A
        // press at 11500 comes 1500 ms later and exits, while one at 12500 would come 2500 ms
        // later and show the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            SToast(getResources().getString(R.string.exit));
            exitTime = System.currentTimeMillis();
        } else {
            AppManager.getAppManager().AppExit(mContext);
        }
    }
}
