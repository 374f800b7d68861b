/*
 * Shows the signed-in user's devices as a paged, pull-to-refresh list that can be filtered by
 * online state and search text, and opens a device's detail screen from a scanned code. Every
 * reload goes through bindData, which sets pageIndex and calls getList. The reply arrives later in
 * ObjectMessage, tagged with the request code, and either replaces or appends the adapter rows
 * depending on pageIndex. The filters LiveState, search_tv and controlNumber are fields read when
 * the request is built, so a new value must be stored before bindData runs. A scan result goes
 * through onActivityResult to a separate lookup whose reply starts the detail activity.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.DevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.bean.NewDevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.bean.PlaceListBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.NewDevicesManagerAdapter;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.NewDevicesPlaceAdapter;
import pickerview.bigkoo.com.otoappsv.old.zxing.decoding.MipcaActivityCapture;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ToastUtils;
import pickerview.bigkoo.com.otoappsv.utils.CalendarUtil;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

@ContentView(R.layout.activity_newdevice_manager)
public class NewDeviceManagerActivity extends BaseActivity implements
        AutoListView.OnLoadListener, AutoListView.OnRefreshListener {

    @ViewInject(R.id.right)
    private TextView right;
    @ViewInject(R.id.listView)
    private AutoListView listView;
    @ViewInject(R.id.offline)
    private CheckBox offline;
    @ViewInject(R.id.online)
    private CheckBox online;
    @ViewInject(R.id.search)
    private EditText search;
    private NewDevicesPlaceAdapter placeAdapter;
    private NewDevicesManagerAdapter managerAdapter;
    private PlaceListBean placeList;
    private ArrayList<NewDevicesManagerBean> list;
    /**
     * Request codes sent with each HTTP post and returned as msg.what, so ObjectMessage can tell
     * the list reply (520) from the scan lookup reply (521); they must differ from each other and
     * from HTTP_ERROR.
     */
    private final int GetMachineOrSaleCoinList = 520;
    private final int GetMachineOrSaleCoinList2 = 521;
    private static final int SCANNIN_MAC_REG = 1;

    /**
     * One-based page number sent as Page; bindData resets it to 1 or increments it, and
     * ObjectMessage compares it with 1 to decide between replacing and appending rows.
     */
    private int pageIndex = 1;
    /**
     * Holds the last scanned control number; it stays set after a scan, so every later list
     * request built by getList also sends it as ControlNumber.
     */
    private String controlNumber = "";
    private String search_tv = "";
    /**
     * Online filter sent as LiveState: 1 when the online box is checked, 0 when offline is
     * checked, -1 when neither is.
     */
    private int LiveState = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                toScanActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads page 1 with the current filters each time the screen comes to the foreground,
        // which includes the first display and the return from the detail screen.
        super.onResume();
        LogUtils.d("refresh");
        bindData(0, LiveState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initSearch();
        setTitle(R.string.main_equre);
        right.setBackgroundResource(R.drawable.scan_barcode);
        right.setVisibility(View.VISIBLE);

        managerAdapter = new NewDevicesManagerAdapter(mContext);
        listView.setAdapter(managerAdapter);

        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setDividerHeight(0);
        // The two boxes form an exclusive pair with a third "neither" state. Checking online
        // unchecks offline, and that nested callback sees online already checked and does nothing,
        // so only one reload is sent. Unchecking online while offline is also unchecked falls back
        // to LiveState -1 and reloads.
        online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    offline.setChecked(false);
                    online.setTextColor(getResources().getColor(R.color.white));
                    online.setBackgroundResource(R.drawable.bg_white_red_allround);

                    offline.setTextColor(getResources().getColor(R.color.color_f05c28));
                    offline.setBackgroundResource(R.drawable.bg_red_allround);
                    LiveState = 1;
                    bindData(0, LiveState);
                    LogUtils.d("ischeck == " +isChecked);
                }else {
                    // Empty because offline was just checked, and its own listener restyles both
                    // boxes and reloads.
                    if (offline.isChecked()){

                    }else {
                        online.setTextColor(getResources().getColor(R.color.color_f05c28));
                        online.setBackgroundResource(R.drawable.bg_red_allround);
                        LiveState = -1;
                        bindData(0, LiveState);
                        LogUtils.d("ischeck == " +isChecked);
                    }
                }
            }
        });
        // Same rules as the online listener, with LiveState 0 for offline.
        offline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    online.setChecked(false);
                    online.setTextColor(getResources().getColor(R.color.color_f05c28));
                    online.setBackgroundResource(R.drawable.bg_red_allround);
                    offline.setTextColor(getResources().getColor(R.color.white));
                    offline.setBackgroundResource(R.drawable.bg_white_red_allround);
                    LiveState = 0;
                    bindData(0, LiveState);
                    LogUtils.d("ischeck == " +isChecked);
                }else {
                    if (online.isChecked()){

                    }else {
                        offline.setTextColor(getResources().getColor(R.color.color_f05c28));
                        offline.setBackgroundResource(R.drawable.bg_red_allround);
                        LiveState = -1;
                        bindData(0, LiveState);
                        LogUtils.d("ischeck == " +isChecked);
                    }
                }
            }
        });

    }

    /**
     * 扫码
     */
    private void toScanActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TITLE_NAME", getResources().getString(R.string.main_saomiao));
        intent.putExtra("Status", 1);
        // The scanner's result returns under SCANNIN_MAC_REG and is handled in onActivityResult.
        startActivityForResult(intent, SCANNIN_MAC_REG);
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            // List reply: Data is parsed as an array of devices. A page after the first is
            // appended and ends the load-more state, while page 1 replaces all rows and ends the
            // refresh state. If parsing fails, for example because Data is missing, the result
            // size is set to 0 and the server message is not shown.
            case GetMachineOrSaleCoinList:
                LogUtils.e("+++++" + msg.obj);
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject((String) msg.obj);
                    String array = json.getString("Data");
                    list = gson.fromJson(array,
                            new TypeToken<ArrayList<NewDevicesManagerBean>>() {
                            }.getType());
                    if (pageIndex > 1) {
                        managerAdapter.addList(list);
                        listView.onLoadComplete();
                    } else {
                        managerAdapter.setList(list);
                        listView.onRefreshComplete();
                    }
                    listView.setResultSize(list.size());
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                } catch (Exception e) {
                    listView.setResultSize(0);
                    e.printStackTrace();
                }
                break;
            // Scan lookup reply: rows are read from Data.machineList.rows. The first row is passed
            // to NewDevicesDetailActivity as a serializable extra, and an empty result shows the
            // manager_hint toast instead. The server message is shown whether or not parsing
            // succeeded.
            case GetMachineOrSaleCoinList2:
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject((String) msg.obj);
                    String array = json.getJSONObject("Data")
                            .getJSONObject("machineList").getString("rows");
                    ArrayList<DevicesManagerBean> rows = gson.fromJson(array,
                            new TypeToken<ArrayList<DevicesManagerBean>>() {
                            }.getType());
                    if (rows.size() > 0) {
                        DevicesManagerBean managerBean = rows.get(0);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "data_myconstants", managerBean);
                        Util.goActivity(this, NewDevicesDetailActivity.class,
                                bundle, false);
                    } else {
                        ToastUtils.showToast(this, getResources().getString(R.string.manager_hint));
                    }
                } catch (Exception e) {
                    listView.setResultSize(0);
                    e.printStackTrace();
                }
                MsgTextUtil.getInstance(myApplication).showText(msg);
                break;
            case HTTP_ERROR:
                // A transport failure reported by the base class sets the list's result size to
                // zero.
                listView.setResultSize(0);
                break;
            default:
                break;
        }
    }


    /**
     * 获取设备经管列表信息
     */
    private void getList(int liveState, String type, String controlNumber) {
        LogUtils.d(LiveState + "------");
        // Builds the list request from the app and user credentials, the page, a page size of 9999
        // rows sorted by PlaceName in descending order, the online filter, the search text and the
        // stored control number. The type argument becomes refresh_type, and bindData always
        // passes "true".
        HashMap<String, String> map = new HashMap<>();
        map.put("AppNumber", ActionURL.AppNumber);
        map.put("AppPassword", ActionURL.AppPassword);
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("Page", pageIndex + "");
        map.put("Rows", "9999");
        map.put("SortField", "PlaceName");
        map.put("LiveState", String.valueOf(liveState));
        map.put("Order", "desc");
        LogUtils.d(SharedPreferencesUtil.getString(this, "API_URL", ""));
        // When no API_URL preference is saved (null or empty by TextUtils), a fixed default host
        // is sent as ServerUrl; otherwise the saved value is sent.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString(this, "API_URL", "")))
            map.put("ServerUrl", "www.device-server.example");
        else
            map.put("ServerUrl", SharedPreferencesUtil.getString(this, "API_URL", ""));
        map.put("NumberOrName", search_tv);
        map.put("ControlNumber", controlNumber);
        map.put("TimeStamp", CalendarUtil.getTime());
        map.put("refresh_type", type);
        // The target endpoint travels inside the form as url, while the post itself goes to
        // NEWAPPURL and its reply returns under GetMachineOrSaleCoinList.
        map.put("url", ActionURL.URL + "MachineList.do");
        map.put("version_type", "simple");
        NewHttpPost(ActionURL.NEWAPPURL,map,GetMachineOrSaleCoinList);
    }

    private void initSearch(){
        // Any editor action stores the field text and reloads page 1, so an empty field removes
        // the name filter. Returning true consumes the action.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search_tv = search.getText().toString();
                bindData(0, LiveState);
                return true;
            }
        });
    }

    /**
     * loadType 1 moves to the next page, 0 restarts at page 1, and any other value keeps
     * pageIndex. For example, after two load-mores pageIndex is 3, and a refresh sets it back to 1
     * so that the reply replaces the rows.
     */
    private void bindData(int loadType, int liveState) {
        switch (loadType) {
            case 1:
                pageIndex++;
                break;
            case 0:
                pageIndex = 1;
                break;
            default:
                break;
        }
        getList(liveState, "true", controlNumber);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh: reloads from page 1, keeping the current online filter.
        bindData(0, LiveState);
    }

    @Override
    public void onLoad() {
        // Load-more: requests the next page, whose rows are appended in ObjectMessage.
        bindData(1, LiveState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 处理扫描结果
            case SCANNIN_MAC_REG:
                // Only a successful scan is processed; a cancelled scan leaves controlNumber
                // unchanged.
                if (resultCode == RESULT_OK) {
                    controlNumber = data.getExtras().getString("result");
                    // A long scanned URL carries the code after "C=", and at most the next 16
                    // characters are kept. For example, if "C=" is at index 30 of a 60-character
                    // result, substring(32, 48) is kept. Results of 17 characters or fewer, or
                    // results without "http" or "C=", are used whole.
                    if (controlNumber.length() > 17) {
                        if (controlNumber.indexOf("http") >= 0) {
                            if (controlNumber.indexOf("C=") >= 0) {
                                controlNumber = controlNumber.substring(
                                        (controlNumber.indexOf("C=") + 2),
                                        Math.min(controlNumber.indexOf("C=") + 18, controlNumber.length()));
                            }
                        }
                    }
                    LogUtils.d("code ====== " + controlNumber);
                    // The lookup sends only ControlNumber to the GetMachineOrSaleCoinList action;
                    // its reply returns under code 521.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ControlNumber", controlNumber);
                    HttpPost("GetMachineOrSaleCoinList", map,
                            GetMachineOrSaleCoinList2);
                }
                break;
        }
    }

}
