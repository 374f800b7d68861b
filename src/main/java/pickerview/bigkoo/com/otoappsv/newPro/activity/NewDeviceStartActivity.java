/*
 * Shows today's machine figures. init puts zero counts in the three header texts, builds the list
 * adapter, and sends two POST requests. Each reply comes back through ObjectMessage and is routed
 * by the message's what code. The PostGetTodayMachineInfo reply fills the list and rewrites the
 * header texts from the last returned row. The PostTodayMachineStatistical reply only sets the
 * device count text.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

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
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.old.adapter.DevicesStartAdapter;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;

@ContentView(R.layout.activity_newdevice_start)
public class NewDeviceStartActivity extends BaseActivity {


    @ViewInject(R.id.listView)
    private ListView listView;

    private DevicesStartAdapter devicesStartAdapter;

    /**
     * Replaced as a whole by each PostGetTodayMachineInfo reply, and the adapter is handed this
     * same reference through setList.
     */
    private ArrayList<DevicesStartBean> devicesStartBeans;

    /**
     * What codes that route replies in ObjectMessage; the two values must stay distinct, or one
     * reply would be handled by the other's case.
     */
    private final int PostGetTodayMachineInfo = 520;
    private final int LOAD_MAIN_DATA = 1943;

    @ViewInject(R.id.count_total)
    private TextView count_total;


    @ViewInject(R.id.on)
    private TextView on;


    @ViewInject(R.id.off)
    private TextView off;

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.equ_jinri));
        // Each header text is built as a prefix resource, then the count, then the main_ge suffix;
        // it starts at "0" and the list reply later rewrites it in the same form.
        count_total.setText(getResources().getString(R.string.equ_zongtoubi) + "0" + getResources().getString(R.string.main_ge));
        on.setText(getResources().getString(R.string.today_xianshangduibi) + "0" + getResources().getString(R.string.main_ge));
        off.setText(getResources().getString(R.string.today_xianxiaduibi) + "0" + getResources().getString(R.string.main_ge));
        // The adapter is created before any request is sent, because the list reply calls
        // devicesStartAdapter.setList.
        initListView();
        requestListView();


        loadMainData();


    }


    private void loadMainData() {
        // The statistics request carries no parameters, unlike the list request, which sends the
        // user number and password.
        HashMap<String, String> mapRequestBeans = new HashMap<>();
        //提交post请求
        HttpPost("PostTodayMachineStatistical", mapRequestBeans, LOAD_MAIN_DATA);
    }

    @ViewInject(R.id.count_of_devices)
    private TextView count_of_devices;


    @Override
    protected void ObjectMessage(Message msg) {
        LogUtils.d(msg.obj.toString());
        switch (msg.what) {
            case LOAD_MAIN_DATA:
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    // the other counters are read but not shown; a missing one aborts the update
                    json.getJSONObject("Data").getJSONObject("MachineInfo").getInt("TodayCoinQty");
                    // Only total reaches the screen, as a bare number in count_of_devices. A
                    // missing Data, MachineInfo or key throws JSONException, and the text keeps
                    // its previous value.
                    int total = json.getJSONObject("Data").getJSONObject("MachineInfo").getInt("total");
                    json.getJSONObject("Data").getJSONObject("MachineInfo").getInt("OnLineCoinQty");
                    json.getJSONObject("Data").getJSONObject("MachineInfo").getInt("OffLineCoinQty");
                    count_of_devices.setText(String.valueOf(total));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case PostGetTodayMachineInfo:
                Gson gson = new Gson();
                try {
                    // The rows array under Data is serialized back to text and handed to Gson to
                    // build a list of DevicesStartBean.
                    devicesStartBeans = gson.fromJson(new JSONObject((String) msg.obj).getJSONObject("Data").getJSONArray("rows").toString(), new TypeToken<ArrayList<DevicesStartBean>>() {
                    }.getType());

                    // The header figures come from the last row only, and the total applies + to
                    // that row's online and offline coin sums before String.valueOf. With an empty
                    // rows array the index is -1, so get throws and the catch swallows it; neither
                    // the headers nor the adapter are updated.
                    count_total.setText(getResources().getString(R.string.equ_zongtoubi) + String.valueOf(devicesStartBeans.get(devicesStartBeans.size() - 1).getOnLineCoinQtySum() +
                            devicesStartBeans.get(devicesStartBeans.size() - 1).getOffLineCoinQtySum()) + getResources().getString(R.string.main_ge));
                    on.setText(getResources().getString(R.string.today_xianshangduibi) + String.valueOf(devicesStartBeans.get(devicesStartBeans.size() - 1).getSaleCoinOnLineSum()) + getResources().getString(R.string.main_ge));
                    off.setText(getResources().getString(R.string.today_xianxiaduibi) + String.valueOf(devicesStartBeans.get(devicesStartBeans.size() - 1).getSaleCoinOffLineSum()) + getResources().getString(R.string.main_ge));
                    // The adapter gets the full list, including the last row used for the headers.
                    devicesStartAdapter.setList(devicesStartBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }


    /**
     * 初始化ListView
     */
    private void initListView() {
        // Starts empty so the field is non-null before the first reply replaces it.
        devicesStartBeans = new ArrayList<DevicesStartBean>();
        devicesStartAdapter = new DevicesStartAdapter(mContext);
        listView.setAdapter(devicesStartAdapter);
    }

    /**
     * 请求网络获取数据
     */
    private void requestListView() {
        HashMap<String, String> mapRequestBeans = new HashMap<String, String>();
        // Credentials are read from the UserInfo singleton at the moment of the call.
        mapRequestBeans.put("UserNumber", UserInfo.getInstance().getUserNumber());
        mapRequestBeans.put("UserPassword", UserInfo.getInstance().getUserPassword());
        //提交post请求
        HttpPost("PostGetTodayMachineInfo", mapRequestBeans, PostGetTodayMachineInfo);
    }


}
