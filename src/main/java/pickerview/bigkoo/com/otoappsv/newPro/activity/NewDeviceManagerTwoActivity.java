/*
 * Hosts a fragment-based device browser: a place-list fragment is shown first, and a search swaps
 * in a machine-list fragment on the back stack. Filter changes are not fetched here. They are
 * published over EventBus as one shared LiveStatus object that carries the online state and the
 * search text. A scanned code is looked up directly, and when it matches, the detail screen opens
 * for the first machine. close, open and clear are public so that other code can lock or reset the
 * two filter boxes.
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragmentActivity;
import pickerview.bigkoo.com.otoappsv.bean.DevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.bean.LiveStatus;
import pickerview.bigkoo.com.otoappsv.newPro.fragment.NewDevicesMachineFragment;
import pickerview.bigkoo.com.otoappsv.newPro.fragment.NewDevicesPlaceFragment;
import pickerview.bigkoo.com.otoappsv.old.zxing.decoding.MipcaActivityCapture;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ToastUtils;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_newdevice_manager_two)
public class NewDeviceManagerTwoActivity extends BaseFragmentActivity {


    @ViewInject(R.id.right)
    private TextView right;
    @ViewInject(R.id.online)
    private CheckBox online;
    @ViewInject(R.id.offline)
    private CheckBox offline;
    @ViewInject(R.id.search)
    private EditText search;
    private ArrayList<DevicesManagerBean> list;
    /**
     * Request code sent with the scan lookup and returned as msg.what.
     */
    private static final int GetMachineOrSaleCoinList = 520;
    private static final int SCANNIN_MAC_REG = 1;
    /**
     * The same instance is reused for every post, so subscribers receive one object whose
     * LiveState and NumberOrName are overwritten before each post.
     */
    private LiveStatus liveStatus = new LiveStatus();
    /**
     * 1 for online, 0 for offline, -1 for neither; it is copied into liveStatus before each post.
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
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.main_equre);
        right.setBackgroundResource(R.drawable.scan_barcode);
        right.setVisibility(View.VISIBLE);
        initSearch();
        liveStatus.setNumberOrName("");
        liveStatus.setLiveState(LiveState); // all machines (-1) until a filter is checked
        // Checking online restyles both boxes, sets LiveState to 1, then unchecks offline. If
        // offline was checked, its listener runs nested, sees online checked, skips restyling but
        // still posts the state, and then this listener posts it again. Unchecking online while
        // offline is unchecked resets LiveState to -1. Every call ends with a post.
        online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    online.setTextColor(getResources().getColor(R.color.white));
                    online.setBackgroundResource(R.drawable.bg_white_red_allround);
                    offline.setTextColor(getResources().getColor(R.color.color_f05c28));
                    offline.setBackgroundResource(R.drawable.bg_red_allround);
                    LiveState = 1;
                    offline.setChecked(false);
                }else {
                    // Empty because offline was just checked, and its own listener has already set
                    // LiveState to 0.
                    if (offline.isChecked()){

                    }else {
                        online.setTextColor(getResources().getColor(R.color.color_f05c28));
                        online.setBackgroundResource(R.drawable.bg_red_allround);
                        LiveState = -1;
                    }
                }
                    liveStatus.setLiveState(LiveState);
                    EventBus.getDefault().post(liveStatus);
            }
            });
        // Same rules as the online listener, with LiveState 0 for offline.
        offline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    online.setTextColor(getResources().getColor(R.color.color_f05c28));
                    online.setBackgroundResource(R.drawable.bg_red_allround);
                    offline.setTextColor(getResources().getColor(R.color.white));
                    offline.setBackgroundResource(R.drawable.bg_white_red_allround);
                    LiveState = 0;
                    online.setChecked(false);
                }else {
                    if (online.isChecked()){

                    }else {
                        offline.setTextColor(getResources().getColor(R.color.color_f05c28));
                        offline.setBackgroundResource(R.drawable.bg_red_allround);
                        LiveState = -1;
                    }
                }
                    liveStatus.setLiveState(LiveState);
                    EventBus.getDefault().post(liveStatus);
            }
        });

        // After a recreation the fragment manager restores the existing fragment, so the place
        // fragment is added only when there is no saved state; this avoids a second copy in
        // R.id.parent.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.parent, new NewDevicesPlaceFragment())
                    .commit();
        }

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
        startActivityForResult(intent, SCANNIN_MAC_REG);
    }

    @Override
    protected void ObjectMessage(Message msg) {
        LogUtils.d(msg.obj.toString());
        switch (msg.what) {
            // Scan lookup reply: machines are read from Data.machineList.rows. The first one opens
            // NewDevicesDetailActivity under the key data_myconstants, and an empty list shows the
            // manager_hint toast. The server message is shown only when parsing gets that far;
            // messages with other codes are only logged.
            case GetMachineOrSaleCoinList:
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject((String) msg.obj);
                    String array = json.getJSONObject("Data").getJSONObject("machineList").getString("rows");
                    list = gson.fromJson(array,
                            new TypeToken<ArrayList<DevicesManagerBean>>() {
                            }.getType());
                    if (list.size() > 0) {
                        DevicesManagerBean managerBean = list.get(0);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "data_myconstants", managerBean);
                        Util.goActivity(this, NewDevicesDetailActivity.class,
                                bundle, false);
                    } else {
                        ToastUtils.showToast(this, getResources().getString(R.string.manager_hint));
                    }
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initSearch(){
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text pops the back stack, which returns from a pushed machine list to the
                // place list. Non-empty text is stored in liveStatus, and a new machine fragment
                // replaces the current one, so each search adds one back-stack entry.
                String numberorname = search.getText().toString();
                if (TextUtils.isEmpty(numberorname)){
                    getSupportFragmentManager().popBackStack();
                }else {
                    liveStatus.setNumberOrName(numberorname);
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.parent, new NewDevicesMachineFragment()).commit();
                    // Sticky: the new fragment registers only after this transaction runs.
                    EventBus.getDefault().postSticky(liveStatus);
                }
                return true;
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 处理扫描结果
            case SCANNIN_MAC_REG:
                if (resultCode == RESULT_OK) {
                    // The scanned text is sent unchanged as ControlNumber, and the reply returns
                    // under GetMachineOrSaleCoinList.
                    String ControlNumber = data.getStringExtra("result");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ControlNumber", ControlNumber);
                    HttpPost("GetMachineOrSaleCoinList", map,
                            GetMachineOrSaleCoinList);
                }
                break;
        }
    }

    public void close() {
        // Blocks taps on both boxes; their checked state and LiveState stay as they are, and
        // setChecked still works.
        online.setClickable(false);
        offline.setClickable(false);
    }

    public void open() {
        // Lets the user tap both boxes again after close.
        online.setClickable(true);
        offline.setClickable(true);
    }

    public void clear(){
        // Unchecking fires a listener only for a box that was checked. For example, with online
        // checked, its listener sets LiveState to -1 and posts once, while
        // offline.setChecked(false) changes nothing. The restyling below also covers boxes whose
        // listener did not run.
        online.setChecked(false);
        offline.setChecked(false);
        online.setTextColor(getResources().getColor(R.color.color_f05c28));
        online.setBackgroundResource(R.drawable.bg_red_allround);
        offline.setTextColor(getResources().getColor(R.color.color_f05c28));
        offline.setBackgroundResource(R.drawable.bg_red_allround);
    }

}
