/*
 * Shows today's device start list and today's totals on one screen. init builds the empty list
 * adapter, then sends two HTTP posts, and each request carries its own code that comes back as
 * msg.what. ObjectMessage uses that code to pick the case. The list reply's Data.rows array is
 * parsed by Gson into DevicesStartBean objects and handed to the adapter. The totals reply's
 * Data.MachineInfo supplies TodayCoinQty and total for the two text views. Each reply has its own
 * case, so neither depends on the other arriving first.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.DevicesStartBean;
import pickerview.bigkoo.com.otoappsv.bean.TodayDevicesStartBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.old.adapter.DevicesStartAdapter;

/**
 * 设备启动  和 当日数据统计
 */

@ContentView(R.layout.activity_device_start)
public class DeviceStartActivity extends BaseActivity {

    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.count_of_devices)
    private TextView count_of_devices;
    @ViewInject(R.id.count_total)
    private TextView count_total;


    private DevicesStartAdapter devicesStartAdapter;
    private ArrayList<DevicesStartBean> devicesStartBeans;
    private TodayDevicesStartBean todayDevicesStartBean;

    private String count = "";

    /**
     * Request codes passed to HttpPost and matched against msg.what in ObjectMessage; the two
     * values must stay distinct or one reply would be handled as the other.
     */
    private final int PostGetTodayMachineInfo = 520;    //获取设备启动信息
    private final int LOAD_MAIN_DATA = 1943;    //获取当日统计信息

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.equ_jinri));
        // The adapter must exist before requestListView sends its request, because the reply
        // handler calls setList on it.
        initListView();
        requestListView();
        loadMainData();
    }

    //加载主界面数据
    private void loadMainData() {
        HashMap<String, String> map = new HashMap<>();
        // The totals request sends an empty parameter map, while the list request sends the stored
        // user number and password.
        HttpPost("PostTodayMachineStatistical", map, LOAD_MAIN_DATA);
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case PostGetTodayMachineInfo:
                Gson gson = new Gson();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject((String) msg.obj);
                    // Only Data.rows is used from the list reply; the array is turned back into a
                    // string so Gson can map it to the bean list.
                    String data = jsonObject.getJSONObject("Data").getJSONArray("rows").toString();
                    devicesStartBeans = gson.fromJson(data, new TypeToken<ArrayList<DevicesStartBean>>() {
                    }.getType());
                    devicesStartAdapter.setList(devicesStartBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case LOAD_MAIN_DATA:
                //请求后的结果
                JSONObject json;
                try {
                    json = new JSONObject((String) msg.obj);
                    int tcq = json.getJSONObject("Data").getJSONObject("MachineInfo").getInt("TodayCoinQty");
                    int count = json.getJSONObject("Data").getJSONObject("MachineInfo").getInt("total");
                    // The label is built as prefix string + coin count + unit string, so a
                    // TodayCoinQty of 35 shows the prefix, then 35, then the unit.
                    count_total.setText(getResources().getString(R.string.equ_zongtoubi) + String.valueOf(tcq) + getResources().getString(R.string.main_ge));
                    count_of_devices.setText(String.valueOf(count));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    private void initListView() {
        // Starts as an empty list and is replaced by the Gson result when the list reply arrives.
        devicesStartBeans = new ArrayList<>();
        devicesStartAdapter = new DevicesStartAdapter(mContext);
        listView.setAdapter(devicesStartAdapter);
    }

    //获取设备启动列表
    private void requestListView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        HttpPost("PostGetTodayMachineInfo", map, PostGetTodayMachineInfo);

    }
}
