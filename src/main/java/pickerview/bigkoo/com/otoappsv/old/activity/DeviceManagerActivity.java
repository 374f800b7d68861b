/*
 * Lists devices one page at a time from GetMachineOrSaleCoinList, filtered by the search box text.
 * A refresh, a search action or a scan result resets pageIndex to 1, and the reply replaces the
 * adapter's rows. A load-more raises pageIndex, and the reply appends to them. Activity results
 * under request codes 5201 and 5202 remove or replace a single row in place, without reloading.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.old.adapter.DevicesManagerAdapter;
import pickerview.bigkoo.com.otoappsv.old.zxing.decoding.MipcaActivityCapture;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 设备管理
 */
@ContentView(R.layout.activity_device_manager)
public class DeviceManagerActivity extends BaseActivity implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
    @ViewInject(R.id.right)
    private TextView right;
    @ViewInject(R.id.listView)
    private AutoListView listView;
    @ViewInject(R.id.search)
    private EditText search;
    /**
     * 设备列表适配器
     */
    private DevicesManagerAdapter devicesManagerAdapter;
    /**
     * 设备实体类集合
     */
    private ArrayList<DevicesManagerBean> devicesManagerBeans;

    /**
     * Message code for the device list reply. HTTP_ERROR replies are handled separately as an
     * empty page.
     */
    private final int GetMachineOrSaleCoinList = 520;

    private static final int SCANNIN_MAC_REG = 1;

    /**
     * Page to request, starting at 1. At 1 the reply replaces the list; above 1 it appends. For
     * example, two load-mores after a refresh ask for page 3.
     */
    private int pageIndex = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        initSearch();
        setTitle(R.string.main_equre);
        right.setVisibility(View.VISIBLE);
        right.setBackgroundResource(R.drawable.scan_barcode);
        devicesManagerAdapter = new DevicesManagerAdapter(mContext);
        listView.setAdapter(devicesManagerAdapter);
        // The first page is requested before the load and refresh listeners are attached, with
        // pageIndex at 1 and the search text as it stands.
        requestDevices();
        listView.setAdapter(devicesManagerAdapter);
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setDividerHeight(0);
    }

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
        Gson gson = new Gson();
        JSONObject json = null;
        // If the body does not parse, json stays null. The list case then throws inside its own
        // try, which only logs the error, so the adapter keeps its rows. A non-String msg.obj is
        // caught here in the same way.
        try {
            json = new JSONObject((String) msg.obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (msg.what) {
            case GetMachineOrSaleCoinList:
                // 处理返回成功信息
                try {
                    ArrayList<DevicesManagerBean> list;
                    list = gson.fromJson(
                            json.getJSONObject("Data").getJSONObject("machineList").getJSONArray("rows").toString(),
                            new TypeToken<ArrayList<DevicesManagerBean>>() {}.getType());
                    // pageIndex is read when the reply arrives, not when the request was sent.
                    // Page 1 replaces the rows and ends the pull-to-refresh; later pages append
                    // and end the load-more.
                    if (pageIndex > 1) {
                        devicesManagerAdapter.addList(list);
                        listView.onLoadComplete();
                    } else {
                        devicesManagerAdapter.setList(list);
                        listView.onRefreshComplete();
                    }
                    // Passes on how many rows this page returned; the HTTP_ERROR case passes 0 in
                    // the same way.
                    listView.setResultSize(list.size());
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case HTTP_ERROR:
                // An empty page ends the load-more or refresh that asked for it, as the list case
                // does; a refresh or search (page 1) also clears the old rows.
                if (pageIndex > 1) {
                    listView.onLoadComplete();
                } else {
                    devicesManagerAdapter.setList(new ArrayList<DevicesManagerBean>());
                    listView.onRefreshComplete();
                }
                listView.setResultSize(0);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned control number becomes the search text, and the list reloads from page 1.
        if (requestCode == SCANNIN_MAC_REG && resultCode == RESULT_OK) {
            search.setText(data.getStringExtra("result"));
            bindData(0);
        }
        // With request 5201, result 5199 removes the row whose index comes back under
        // data_myconstants. The default of -1 and the range check mean a missing or out-of-range
        // index changes nothing.
        if (requestCode == 5201 && resultCode == 5199) {
            int position = data.getIntExtra("data_myconstants", -1);
            if (position > -1 && position < devicesManagerAdapter.getList().size()) {
                devicesManagerAdapter.getList().remove(position);
                devicesManagerAdapter.notifyDataSetChanged();
            }
        }

        // With request 5201, result 5202 swaps the row at the returned position for the returned
        // bean and keeps its place. For example, position 4 removes the old fifth row and inserts
        // the bean at index 4.
        if (requestCode == 5201 && resultCode == 5202) {
            int position = data.getIntExtra("position", -1);
            DevicesManagerBean bean = (DevicesManagerBean) data.getExtras().getSerializable("data_myconstants");

            if (position > -1 && position < devicesManagerAdapter.getList().size()) {
                devicesManagerAdapter.getList().remove(position);
                devicesManagerAdapter.getList().add(position, bean);
                devicesManagerAdapter.notifyDataSetChanged();
            }
        }

        // Request 5202 with result 5199 does the same replacement, but any failure while reading
        // the bean or changing the list is caught and logged.
        if (requestCode == 5202 && resultCode == 5199) {
            int position = data.getIntExtra("position", -1);
            try {
                DevicesManagerBean bean = (DevicesManagerBean) data.getExtras().getSerializable("data_myconstants");

                if (position > -1 && position < devicesManagerAdapter.getList().size()) {
                    devicesManagerAdapter.getList().remove(position);
                    devicesManagerAdapter.getList().add(position, bean);
                    devicesManagerAdapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * 请求设备列表
     */
    private void requestDevices() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        // Page is sent straight from pageIndex, so bindData has to set pageIndex before calling
        // this method.
        map.put("Page", String.valueOf(pageIndex));
        map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        map.put("SortField", "PlaceName,Number");
        map.put("Order", "asc");
        // Spaces around the typed or scanned text are trimmed before the text is sent as the
        // filter.
        map.put("NumberOrName", search.getText().toString().trim());
        HttpPost("GetMachineOrSaleCoinList", map, GetMachineOrSaleCoinList);
    }

    /**
     * 初始化搜索
     */
    private void initSearch() {
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, whatever its actionId, reloads page 1 with the current text;
                // returning true marks the action as handled.
                bindData(0);
                return true;
            }
        });
    }

    /**
     * 页面绑定
     *
     * @param loadType 0 刷新第一页，1 加载下一页
     */
    private void bindData(int loadType) {
        // A loadType other than 0 or 1 leaves pageIndex unchanged and requests the same page
        // again.
        switch (loadType) {
            case 0:
                pageIndex = 1;
                break;
            case 1:
                pageIndex += 1;
                break;
        }
        requestDevices();
    }

    /**
     * Pull-to-refresh from AutoListView maps to bindData(0), and load-more below maps to
     * bindData(1).
     */
    @Override
    public void onRefresh() {
        bindData(0);
    }

    @Override
    public void onLoad() {
        bindData(1);
    }
}
