/*
 * Shows a paged list of warning machines fetched with the "GetWarningMachineNoElectric" POST call,
 * using the logged-in user's credentials plus page number and page size. The response goes to
 * `handler`, which reads Data.WarningMachine.rows into WarningMachine objects and puts them into
 * the shared `list` that backs the adapter. Pull-to-refresh goes back to page 1 and replaces the
 * rows, while load-more asks for the next page and appends. `PageType` must be set before each
 * request, because the handler reads it to choose between replacing and appending. Tapping a row
 * opens the details screen with that machine's name and control number.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.HttpConnectionUtil;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ResponseHandler;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.Activity_BatteryWarningDetails;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter.WarningPowerAdapter;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.WarningMachine;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 电池耗尽告警Fragment
 */
public class WarningPowerFragment extends Fragment implements
        View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    private AutoListView listView;
    /**
     * Static, so every instance of this fragment and the static itemClick share one list; the
     * adapter holds this same list object.
     */
    private static List<WarningMachine> list = new ArrayList<WarningMachine>();
    private WarningPowerAdapter adapter;
    private int PageIndex = 1;// 翻页用到的页码
    /**
     * Starts at 1, so the first load from initDate takes the append branch and ends the load-more
     * indicator; this is correct because the list was just cleared.
     */
    private int PageType = 1;// 翻页用，判断是上拉还是下拉，0是下拉，1是上拉。
    MyBaseActivity baseActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.warning_power, container, false);//关联布局文件
        myContext = inflater.getContext();
        // The hosting activity must be a MyBaseActivity, or this cast throws ClassCastException.
        baseActivity = (MyBaseActivity) myContext;

        listView = (AutoListView) view.findViewById(R.id.cc_listview);
        listView.setDividerHeight(0);// 去除listview分割线
        listView.setVerticalScrollBarEnabled(false);//把listview中间的滚动条去掉
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);

        adapter = new WarningPowerAdapter(myContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position);
            }
        });

        // Cleared before the first request because the static list may still hold rows from an
        // earlier view of this fragment.
        list.clear();
        initDate();

        return view;
    }

    private void initDate() {
        loadData(0);
    }

    /**
     * Reads PageIndex when it is called, so callers set PageIndex and PageType first; the page
     * size is always MyBaseActivity.pageCount.
     */
    private void loadData(int what) {
        String method = "GetWarningMachineNoElectric";
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        String userNumber = UserInfo.getInstance().getUserNumber();
        param.add(new BasicNameValuePair("UserNumber", userNumber));
        String userPassword = UserInfo.getInstance().getUserPassword();
        param.add(new BasicNameValuePair("UserPassword", userPassword));
        param.add(new BasicNameValuePair("AppNumber", "200003A"));
        String appPassword = ActionURL.AppPassword;
        param.add(new BasicNameValuePair("AppPassword", appPassword));
        String pageText = String.valueOf(PageIndex);
        param.add(new BasicNameValuePair("Page", pageText));
        String rowsText = String.valueOf(MyBaseActivity.pageCount);
        param.add(new BasicNameValuePair("Rows", rowsText));


        // 只记录分页参数，不输出密码
        LogUtils.d("电池耗尽警告 === Page=" + pageText + ", Rows=" + rowsText);

        HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, method, param, handler, baseActivity, "电池耗尽警告");

    }

    ResponseHandler handler = new ResponseHandler() {
        @Override
        protected void handleResponse(Message msg) {
            String responseText = (String) msg.getData().get("responseText");

            LogUtils.d("电池耗尽警告 === " + responseText);

            Gson gson = new Gson();
            try {
                Log.e("batteryResponse", responseText);

                JSONObject json = new JSONObject(responseText);
                // A missing Data, WarningMachine or rows key throws JSONException, which leads to
                // the failure branch below.
                String mac = json.getJSONObject("Data").getJSONObject("WarningMachine").getJSONArray("rows").toString();

                List<WarningMachine> CurList = null;
                CurList = gson.fromJson(mac, new TypeToken<List<WarningMachine>>() {
                }.getType());
                // On a refresh the old rows are cleared only after parsing succeeds, so a failed
                // refresh leaves the previous rows on screen.
                if (PageType == 0) {
                    listView.onRefreshComplete();
                    list.clear();
                } else {
                    listView.onLoadComplete();
                }
                list.addAll(CurList);
                adapter.notifyDataSetChanged();
                // Passes this page's row count to the list view, for example 10 when a full page
                // of 10 rows came back.
                listView.setResultSize(CurList.size());

            } catch (Exception e) {
                // On failure, this stops whichever indicator was running and reports zero results.
                // PageIndex is not set back, so if page 2 fails, the next onLoad asks for page 3.
                if (PageType == 0) {
                    listView.onRefreshComplete();
                } else {
                    listView.onLoadComplete();
                }
                listView.setResultSize(0);
                adapter.notifyDataSetChanged();
                Toast.makeText(myContext, "加载数据异常", Toast.LENGTH_LONG).show();
            }

        }
    };


    /**
     * Set in onCreateView and used by the static itemClick and by the error toast.
     */
    static Context myContext;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        PageIndex = 1;
        PageType = 0;
        loadData(0);
    }

    @Override
    public void onLoad() {
        // Moves to the next page before the request, for example from 1 to 2, and marks the load
        // as an append.
        PageIndex++;
        PageType = 1;
        loadData(1);
    }

    /**
     * listView的点击事件
     */
    public static void itemClick(int position) {
        Intent intent = new Intent(myContext, Activity_BatteryWarningDetails.class);
        // List positions are one higher than list indexes: position 1 is row 0, and position 0
        // would give index -1 and throw.
        WarningMachine row = list.get(position - 1);
        Log.e("playName", String.valueOf(position) + "," + row.getName());
        intent.putExtra("playName", row.getName());
        intent.putExtra("controlNum", row.getControlNumber());

        myContext.startActivity(intent);
    }


}
