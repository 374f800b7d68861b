/*
 * Shows the paged machine list for one place, or for no place when the fragment has no arguments,
 * fetched through NewHttpPost from MachineList.do. Refresh resets pageIndex to 1 and load-more
 * increments it. The reply replaces the adapter rows on page 1 and appends them on later pages,
 * then passes the row count to setResultSize. The filters numberOrName and LiveState arrive as
 * sticky LiveStatus EventBus events, and each event reloads page 1 with the new values.
 */
package pickerview.bigkoo.com.otoappsv.newPro.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.NewDevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.bean.LiveStatus;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDeviceManagerTwoActivity;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.NewDevicesManagerAdapter;
import pickerview.bigkoo.com.otoappsv.utils.CalendarUtil;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 设备总览二级界面 具体机器
 */
@ContentView(R.layout.fragment_newdevices_machine)
public class NewDevicesMachineFragment extends BaseFragment implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
    @ViewInject(R.id.listView)
    private AutoListView listView;

    @ViewInject(R.id.placeName)
    private TextView placename;

    @ViewInject(R.id.title_bar)
    private LinearLayout title_bar;
    /**
     * Request code passed to NewHttpPost; ObjectMessage handles the reply under the matching case.
     */
    private final int GetMachineOrSaleCoinList = 520;
    private ArrayList<NewDevicesManagerBean> list;
    private NewDevicesManagerAdapter devicesManagerAdapter;
    private NewDeviceManagerTwoActivity twoActivity;
    private int pageIndex = 1;
    private String placeName;

    private String numberOrName = "";
    /**
     * Stays -1 until a LiveStatus event sets it.
     */
    private int LiveState = -1;
    private String placeId="";

    @Override
    protected void init() {
        // With no arguments the back bar is hidden, placeId stays the empty string sent as
        // PlaceID, and placeName stays null.
        if(getArguments() == null){
            title_bar.setVisibility(View.GONE);
        }else{
            placeId = getArguments().getString("placeid");
            placeName = getArguments().getString("placename");
        }
        placename.setText(placeName);
        // The host activity must be NewDeviceManagerTwoActivity, or this cast throws
        // ClassCastException.
        twoActivity = (NewDeviceManagerTwoActivity) getActivity();
        twoActivity.open();
        devicesManagerAdapter = new NewDevicesManagerAdapter(mContext);
        listView.setAdapter(devicesManagerAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        title_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title bar pops the fragment back stack.
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case GetMachineOrSaleCoinList:
                try {
                    // A reply without a Data array, or one that fails to parse, goes to the catch
                    // and reports zero results.
                    list = new Gson().fromJson(new JSONObject((String) msg.obj).getString("Data"),
                            new TypeToken<ArrayList<NewDevicesManagerBean>>() {
                            }.getType());
                    // pageIndex is read when the reply arrives, so it reflects the latest bindData
                    // call and not necessarily the request that produced this reply.
                    if (pageIndex > 1) {
                        devicesManagerAdapter.addList(list);
                        listView.onLoadComplete();
                    } else {
                        devicesManagerAdapter.setList(list);
                        listView.onRefreshComplete();
                    }
                    listView.setResultSize(list.size());
                } catch (Exception e) {
                    listView.setResultSize(0);
                    e.printStackTrace();
                }
                break;
            case HTTP_ERROR:
                listView.setResultSize(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any previously posted sticky LiveStatus straight away, which
        // already requests page 1; onResume then requests page 1 again. The unregister in onStop
        // pairs with this call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        // Every resume reloads from page 1 with the current filters.
        bindData(0);
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    private void getList(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("AppNumber", ActionURL.AppNumber);
        map.put("AppPassword", ActionURL.AppPassword);

        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("Page", String.valueOf(pageIndex));
        map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        map.put("SortField", "PlaceName");
        map.put("LiveState", String.valueOf(LiveState));
        map.put("Order", "desc");
        map.put("PlaceID", placeId);
        LogUtils.d(SharedPreferencesUtil.getString(getActivity(), "API_URL", ""));
        // 未配置服务器地址时使用默认地址
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString(getActivity(), "API_URL", ""))) {
            map.put("ServerUrl", "www.api-server.example");
        } else {
            map.put("ServerUrl", SharedPreferencesUtil.getString(getActivity(), "API_URL", ""));
        }
        map.put("NumberOrName", numberOrName);
        map.put("TimeStamp", CalendarUtil.getTime());
        // bindData always passes "true", so loads and refreshes send the same refresh_type.
        map.put("refresh_type", type);
        map.put("url", ActionURL.URL + "MachineList.do");
        map.put("version_type","simple");
        NewHttpPost(ActionURL.NEWAPPURL, map, GetMachineOrSaleCoinList);
    }

    /**
     * 0 resets to page 1, 1 moves to the next page, and any other value keeps the page. For
     * example, one refresh followed by two loads requests pages 1, 2 and 3.
     */
    private void bindData(int loadType) {
        switch (loadType) {
            case 0://refresh
                pageIndex = 1;
                break;
            case 1://load
                pageIndex++;
                break;
            default:
                break;
        }
        getList("true");
    }

    @Override
    public void onLoad() {
        bindData(1);
    }

    @Override
    public void onRefresh() {
        bindData(0);
    }


    /**
     * Because sticky is true, the most recent LiveStatus is also delivered when this fragment
     * registers, not only events posted afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventLiveState(LiveStatus liveState) {
        numberOrName = liveState.getNumberOrName();
        LiveState = liveState.getLiveState();
        bindData(0);
    }
}
