/*
 * Shows the device-overview place list, handing the adapter a machines list alongside the places.
 * Each bindData sends two requests: GetPlace through HttpPost, and an unfiltered MachineList.do
 * through NewHttpPost with LiveState -1 and an empty NumberOrName. The place reply drops its first
 * entry and replaces the adapter's list. The machine reply refills the same machines list object
 * given to the adapter in init and then notifies the adapter. The host activity gets close() at
 * init and clear() on every resume.
 */
package pickerview.bigkoo.com.otoappsv.newPro.fragment;

import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.NewDevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.bean.PlaceList;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.bean.PlaceListBean;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDeviceManagerTwoActivity;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.NewDevicesPlaceAdapter;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 设备总览 一级菜单的地点列表
 */
@ContentView(R.layout.fragment_newdevices_place)
public class NewDevicesPlaceFragment extends BaseFragment implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener, ListItemClickHelp {

    @ViewInject(R.id.listView)
    private AutoListView listView;


    private final int GETPLACE = 520;
    private final int MACHINES = 521;
    /** Every machine, which the place rows show under their place. */
    private final ArrayList<NewDevicesManagerBean> machines = new ArrayList<>();
    private int pageIndex = 1;
    private ArrayList<PlaceListBean> placeLists;
    private NewDevicesPlaceAdapter devicesPlaceAdapter;
    private NewDevicesMachineFragment machineFragment;

    private NewDeviceManagerTwoActivity twoActivity;


    @Override
    protected void init() {
        devicesPlaceAdapter = new NewDevicesPlaceAdapter(mContext, machines);
        listView.setAdapter(devicesPlaceAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        // init calls bindData(1), so pageIndex goes from 1 to 2 before the first request, and that
        // first reply takes the load-complete branch.
        bindData(1);

        twoActivity = (NewDeviceManagerTwoActivity) getActivity();
        // The host must be NewDeviceManagerTwoActivity; NewDevicesMachineFragment calls open() on
        // the same host.
        twoActivity.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        twoActivity.clear();
    }

    @Override
    protected void ObjectMessage(Message msg) {
        LogUtils.d(String.valueOf(msg.obj));
        switch (msg.what) {
            case GETPLACE:
                try {
                    Gson gson = new Gson();
                    JSONObject object = new JSONObject((String) msg.obj);
                    // The places sit under Data.placeList, unlike the machine reply, whose Data is
                    // the array itself.
                    String lists = object.getJSONObject("Data").getString("placeList");
                    placeLists = gson.fromJson(lists, new TypeToken<ArrayList<PlaceList>>() {
                    }.getType());
                    // The first entry is dropped before display. An empty list makes remove(0)
                    // throw, and the catch then reports zero results.
                    placeLists.remove(0);
                    // GetPlace sends no page, so every reply is the whole list and replaces the
                    // rows. Past page 1 the load-more state is finished, otherwise the refresh.
                    if (pageIndex > 1) {
                        devicesPlaceAdapter.setList(placeLists);
                        listView.onLoadComplete();
                    } else {
                        devicesPlaceAdapter.setList(placeLists);
                        listView.onRefreshComplete();
                    }
                    // The count passed on is taken after the first entry has been removed.
                    listView.setResultSize(placeLists.size());
                    devicesPlaceAdapter.notifyDataSetChanged();
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                } catch (Exception e) {
                    listView.setResultSize(0);
                    e.printStackTrace();
                }
                break;
            case MACHINES:
                try {
                    // Parsing happens before clear(), so a failed parse throws first and leaves
                    // the previous machines in place.
                    ArrayList<NewDevicesManagerBean> rows = new Gson().fromJson(new JSONObject((String) msg.obj).getString("Data"),
                            new TypeToken<ArrayList<NewDevicesManagerBean>>() {
                            }.getType());
                    // The list is cleared and refilled rather than reassigned, so the object
                    // handed to the adapter in init keeps receiving the data.
                    machines.clear();
                    machines.addAll(rows);
                    devicesPlaceAdapter.notifyDataSetChanged();
                } catch (Exception e) {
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

    private void placeList() {
        // GetPlace is sent with an empty parameter map, and neither request carries pageIndex.
        HttpPost("GetPlace", new HashMap<String, String>(), GETPLACE);
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        // Unlike NewDevicesMachineFragment, no live-state or name filter is applied here, and no
        // PlaceID is sent.
        map.put("LiveState", "-1");
        map.put("NumberOrName", "");
        map.put("url", ActionURL.URL + "MachineList.do");
        NewHttpPost(ActionURL.NEWAPPURL, map, MACHINES);
    }

    /**
     * Neither request uses pageIndex, so here it only decides which completion call the place
     * reply makes.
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
        placeList();
    }

    @Override
    public void onRefresh() {
        bindData(0);
    }

    @Override
    public void onLoad() {
        bindData(1);
    }

    /**
     * Item clicks reported through ListItemClickHelp are ignored.
     */
    @Override
    public void onClick(View item, View widget, int position, int which) {
    }


}
