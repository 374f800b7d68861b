/*
 * Drives the home screen from two requests made on every resume and on pull to refresh. The
 * statistics reply is parsed and broadcast on EventBus for the cards, and the module reply is
 * filtered into the list behind the grid. Both reply cases, and the 999 failure, stop the refresh
 * spinner. Taps go to openModule for tiles and to onClick for the title bar buttons. Back presses
 * pass through a two-second double-press check before AppExit closes every screen.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragmentActivity;
import pickerview.bigkoo.com.otoappsv.bean.PostTodayMachineStatisticalBean;
import pickerview.bigkoo.com.otoappsv.config.AppManager;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.AdminModuleBean;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.MainAdminModuleGridAdapter;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.WarningMainActivity2;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * Home screen of the new version: today's profit, machine and gift cards (three fragments fed by
 * one PostTodayMachineStatistical reply posted on EventBus) and a grid of the modules the user has
 * chosen to show. The title bar leads to the wallet and the settings, the button under the grid to
 * the module choice.
 */
@ContentView(R.layout.activity_new_main)
public class NewMainActivity extends BaseFragmentActivity {
    // 主页下拉刷新
    @ViewInject(R.id.refresh)
    private SwipeRefreshLayout refresh;
    /**
     * Filled by x.view().inject in BaseActivity.onCreate, before init runs.
     */
    @ViewInject(R.id.module_grid)
    private GridView module_grid;
    // 今日数据
    private final int LOAD_MAIN_DATA = 1558;
    // 首页模块
    private final int MODULE_DATA = 1559;
    /**
     * Null until the first good statistics reply; loadMainData reads it to decide on the loading
     * dialog, and it keeps the last good data after a failed refresh.
     */
    private PostTodayMachineStatisticalBean tmsBean;
    /**
     * The same list instance the grid adapter holds; it is cleared and refilled in place, never
     * replaced, so the adapter always sees the current tiles.
     */
    private ArrayList<AdminModuleBean> modules = new ArrayList<AdminModuleBean>();
    private MainAdminModuleGridAdapter moduleAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        // 1 marks the new version, so the next login and a language change come back here.
        SharedPreferencesUtil.putInt(this, "type", 1);
        // Goes through BaseActivity.onTitleChanged, which writes the text into the shared title
        // bar.
        setTitle(R.string.app_name);
        moduleAdapter = new MainAdminModuleGridAdapter(this, modules);
        module_grid.setAdapter(moduleAdapter);
        module_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes modules directly, which holds because the adapter was built on
                // this same list.
                openModule(modules.get(position));
            }
        });
        refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both requests restart; whichever reply comes first turns the spinner off.
                loadMainData();
                loadModules();
            }
        });
        // Sent by NewSettingActivity after a language change: the settings screen opens again on
        // top of the rebuilt home screen.
        Bundle extras = getIntent().getExtras();
        // Defaults to false, so a normal start opens no extra screen.
        if (extras != null && extras.getBoolean("data_myconstants", false)) {
            Util.goActivity(mContext, NewSettingActivity.class, null, false);
        }
    }

    /**
     * Both loads run here rather than in init: the fragments subscribe to the statistics event
     * between their onStart and onStop, so the reply must arrive after they have started, and a
     * change made in the module choice shows when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume tmsBean is null, so this load shows the dialog; later resumes load
        // quietly.
        loadMainData();
        loadModules();
    }

    @Override
    public void onClick(View view) {
        // Only these three ids act; any other view routed here is ignored.
        switch (view.getId()) {
            case R.id.main_wallet:
                Util.goActivity(mContext, NewWalletActivity.class, null, false);
                break;
            case R.id.main_setting:
                Util.goActivity(mContext, NewSettingActivity.class, null, false);
                break;
            case R.id.main_more:
                Bundle bundle = new Bundle();
                // The same id that loadModules sends, so the choice screen edits the list this
                // screen shows.
                bundle.putString("id", "1");
                Util.goActivity(mContext, NewMoreActivity.class, bundle, false);
                break;
        }
    }

    @Override
    protected void ObjectMessage(Message msg) {
        // A fresh Gson per message; nothing is kept between replies.
        Gson gson = new Gson();
        switch (msg.what) {
            case LOAD_MAIN_DATA:
                try {
                    // For both request codes msg.obj is the reply body as a String; the 999 case
                    // carries an Integer and never reaches this cast.
                    JSONObject json = new JSONObject((String) msg.obj);
                    // A reply without MsgID throws here and ends in the server error toast.
                    int Msgid = json.getInt("MsgID");
                    if (Msgid == 1) {
                        JSONObject obj = json.getJSONObject("Data");
                        tmsBean = gson.fromJson(obj.toString(), PostTodayMachineStatisticalBean.class);
                        // One event feeds the profit, machine and gift cards.
                        EventBus.getDefault().post(tmsBean);
                    } else {
                        // Any other MsgID hands the whole message to MsgTextUtil, and the cards
                        // keep their previous data.
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    SToast(R.string.server_error);
                    e.printStackTrace();
                } finally {
                    // In finally, so the spinner stops on success, on refusal and on unreadable
                    // replies alike.
                    refresh.setRefreshing(false);
                }
                break;
            case MODULE_DATA:
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    // optJSONArray gives null when Data is missing or not an array, which is
                    // treated as a refusal rather than an empty grid.
                    JSONArray data = json.optJSONArray("Data");
                    if (data != null) {
                        ArrayList<AdminModuleBean> all = gson.fromJson(data.toString(),
                                new TypeToken<ArrayList<AdminModuleBean>>() {
                                }.getType());
                        // Cleared only after the new list has parsed, so a broken reply leaves the
                        // old tiles in place.
                        modules.clear();
                        // Only the modules whose status is "0" (added and shown) become tiles. A
                        // tile needs an appurl: the grid adapter switches on it.
                        for (AdminModuleBean bean : all) {
                            // For example, statuses "0", "1", "2" and a "0" without appurl give a
                            // single tile, the first.
                            if ("0".equals(bean.getDefaultstatus()) && bean.getAppurl() != null) {
                                modules.add(bean);
                            }
                        }
                        moduleAdapter.notifyDataSetChanged();
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    SToast(R.string.server_error);
                    e.printStackTrace();
                } finally {
                    refresh.setRefreshing(false);
                }
                break;
            // obj holds the failed request code, but both failures are handled the same: only the
            // spinner stops, and the screen keeps what it shows.
            case HTTP_ERROR:
                refresh.setRefreshing(false);
                break;
        }
    }

    /**
     * Each tile opens its screen by the module's appurl.
     */
    private void openModule(AdminModuleBean module) {
        // getAppurl() is never null here, because MODULE_DATA drops modules without one, so the
        // string switch cannot throw.
        switch (module.getAppurl()) {
            case "EquipmentManagement":
                Util.goActivity(mContext, NewDeviceManagerActivity.class, null, false);
                break;
            case "EquipmentRegistration":
                Util.goActivity(mContext, NewControlRegisteredActivity.class, null, false);
                break;
            case "PreferentialSettings":
                Util.goActivity(mContext, NewDiscountSettingActivity.class, null, false);
                break;
            case "IncomeStatistics":
                Util.goActivity(mContext, NewProfitStatisticsActivity.class, null, false);
                break;
            case "PresentStatistical":
                // No extras: the gift statistics open with their date picker.
                Util.goActivity(mContext, NewGiftStatisticsActivity.class, null, false);
                break;
            case "ExceptionHandling":
                Util.goActivity(mContext, WarningMainActivity2.class, null, false);
                break;
            // An appurl not listed above gets a toast instead of a screen.
            default:
                SToast(R.string.module_unavailable);
                break;
        }
    }

    /**
     * 今日数据. The dialog shows only when nothing is on screen yet; later loads are quiet.
     */
    private void loadMainData() {
        // Empty because post adds the app and user credentials, which are all this request
        // carries.
        HashMap<String, String> requeString = new HashMap<String, String>();
        // For example, the first resume with no data and no pull shows the dialog; a pull to
        // refresh already shows the spinner, and a later resume already has data, so both of these
        // go quietly.
        if (tmsBean == null && !refresh.isRefreshing()) {
            HttpPost("PostTodayMachineStatistical", requeString, LOAD_MAIN_DATA);
        } else {
            HttpPostWitoutDialog("PostTodayMachineStatistical", requeString, LOAD_MAIN_DATA);
        }
    }

    /**
     * 首页模块: the same list the module choice edits (id "1").
     */
    private void loadModules() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Put in by hand because NewHttpPost adds no credentials to its JSON body.
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("id", "1");
        // ActionURL.URL is read at call time, so a server change applies to the next load.
        NewHttpPost(ActionURL.URL + "altermodulelist.do", map, MODULE_DATA);
    }

    /**
     * Starts at 0, so the first back press always shows the prompt.
     */
    private long exitTime = 0;

    /**
     * 按下“返回建”时回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press counts, not the release, so one tap is one step; returning true keeps the
        // default back handling from closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ExitSystme();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ExitSystme() {
        // Double press to exit: a second press within 2 seconds exits through AppManager.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            SToast(getResources().getString(R.string.exit));
            exitTime = System.currentTimeMillis();
        } else {
            // Finishes every registered screen, this one included.
            AppManager.getAppManager().AppExit(mContext);
        }
    }
}
