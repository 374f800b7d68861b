/*
 * Shows a paged list of one machine's income records for a date range and payment kind, all read
 * from intent extras. AutoListView's refresh and load-more callbacks call bindData with 0 or 1.
 * bindData sets the page number and loadType and posts the query. The reply, routed by the POST
 * code, drops the summary row and maps each remaining row to a ProfitRecordBean according to the
 * kind code. It then replaces or appends the adapter's list depending on loadType. Because
 * loadType is shared between request and reply, it tells the handler which mode sent the query.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import pickerview.bigkoo.com.otoappsv.bean.PostMachinedetailsBean;
import pickerview.bigkoo.com.otoappsv.bean.ProfitRecordBean;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.old.adapter.ProfitRecordAdapter;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 设备收益详情
 */
@ContentView(R.layout.activity_devices_profit_detail_of_pay)
public class DevicesProfitDetailOfPayActivity extends BaseActivity implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
    @ViewInject(R.id.listView)
    private AutoListView listView;
    private String sDate;
    private String eDate;
    private String PlaceID;
    private String MachineID;
    private String type;
    /**
     * One-based page number: reset to 1 on refresh and increased by one for each load-more.
     */
    private int pageIndex = 1;
    /**
     * 0 means refresh the first page and 1 means load the next page; it is set by bindData and
     * read when the reply arrives.
     */
    private int loadType = 0;
    @ViewInject(R.id.tvMacName)
    TextView tvMacName;
    private ProfitRecordAdapter profitRecordAdapter;
    private String MachineName;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.sbsyxq);
        sDate = getIntent().getStringExtra("sDate");
        eDate = getIntent().getStringExtra("eDate");
        PlaceID = getIntent().getStringExtra("PlaceID");
        // The kind code must be a numeric string, because initListView parses it with
        // Integer.valueOf.
        type = getIntent().getStringExtra("type");
        MachineName = getIntent().getStringExtra("MachineName");//名称
        MachineID = getIntent().getStringExtra("MachineID");//设备id
        tvMacName.setText(MachineName);
        initListView();
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case POST:
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    // Any MsgID other than 1 leaves the list as it is and only ends the refresh or
                    // load-more.
                    if (json.getInt("MsgID") == 1) {
                        Gson gson = new Gson();
                        ArrayList<PostMachinedetailsBean> beans = gson.fromJson(json.getJSONObject("Data").getJSONObject("machineData").
                                getJSONArray("rows").toString(), new TypeToken<ArrayList<PostMachinedetailsBean>>() {
                        }.getType());
                        // Counts only the rows kept after the summary row is dropped; the count is
                        // passed to setResultSize.
                        int index = 0;
                        ArrayList<ProfitRecordBean> profitRecordBeans = new ArrayList<>();
                        for (PostMachinedetailsBean bean : beans
                                ) {
                            // Rows whose place name equals "合计" are the summary line and are left
                            // out of the list.
                            if (!bean.getPlaceName().equals("合计")) {
                                ProfitRecordBean prBean = new ProfitRecordBean();
                                prBean.setTime(bean.getDate());
                                String y = getResources().getString(R.string.main_yuan);
                                // The kind code picks the label, the place text and which amount
                                // field is shown. For example, 1003 shows the wechat label with
                                // the machine name, the order number as the place, and Wzf_s
                                // formatted by Util.getDecimalPoint2 followed by the yuan string.
                                // Any other code adds a record with only its time set.
                                if (type.equals("1003")) {
                                    prBean.setName(getResources().getString(R.string.main_wechat) + "-" + bean.getMachineName());
                                    prBean.setPlace(bean.getPayOrderNo());
                                    prBean.setRude(Util.getDecimalPoint2(bean.getWzf_s()) + y);
                                } else if (type.equals("1004")) {
                                    prBean.setName(getResources().getString(R.string.main_alipay) + "-" + bean.getMachineName());
                                    prBean.setPlace(bean.getPayOrderNo());
                                    prBean.setRude(Util.getDecimalPoint2(bean.getZfb_s()) + y);
                                } else if (type.equals("1002")) {
                                    prBean.setName(getResources().getString(R.string.xianxia));
                                    prBean.setPlace(bean.getMachineName());
                                    prBean.setRude(Util.getDecimalPoint2(bean.getXj_s()) + y);
                                } else if (type.equals("1001")) {
                                    prBean.setName(getResources().getString(R.string.equ_xianxia));
                                    prBean.setPlace(bean.getMachineName());
                                    prBean.setRude(Util.getDecimalPoint2(bean.getTb_s()) + y);
                                }else if (type.equals("4175")) {
                                    prBean.setName(getResources().getString(R.string.gaunggaoshouyi)+ "-" + bean.getMachineName());
                                    prBean.setPlace(bean.getPayOrderNo());
                                    prBean.setRude(Util.getDecimalPoint2(bean.getAdvertCoinQty()) + y);
                                }
                                profitRecordBeans.add(prBean);
                                index++;
                            }
                        }
                        // A refresh replaces the adapter's whole list, while a load-more appends
                        // this page to what is already shown.
                        switch (loadType) {
                            case 0:
                                listView.onRefreshComplete();
                                profitRecordAdapter.setList(profitRecordBeans);
                                break;
                            case 1:
                                listView.onLoadComplete();
                                profitRecordAdapter.addList(profitRecordBeans);
                                break;
                        }
                        listView.setResultSize(index);
                    } else if (loadType == 1) {
                        listView.onLoadComplete();
                    } else {
                        listView.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initListView() {
        // The kind code is also given to the adapter as an int; a null or non-numeric type extra
        // throws here.
        profitRecordAdapter = new ProfitRecordAdapter(mContext, Integer.valueOf(type));
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setAdapter(profitRecordAdapter);
        // The first load runs as a refresh, so the list starts at page 1.
        bindData(0);
    }

    // 0: 刷新第一页, 1: 加载下一页
    private void bindData(int pagetype) {
        switch (pagetype) {
            case 0:
                pageIndex = 1;
                break;
            case 1:
                pageIndex++;
                break;
        }
        loadType = pagetype;
        HashMap<String, String> map = new HashMap<>();
        map.put("StartDate", sDate);
        map.put("EndDate", eDate);
        // Type is always "3", while KindType carries the payment kind from the intent.
        map.put("Type", "3");
        map.put("KindType", type);
        map.put("Page", String.valueOf(pageIndex));
        // Each request asks for ActionURL.PAGE_COUNT rows per page.
        map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        map.put("PlaceID", PlaceID);
        map.put("MachineID", MachineID);
        // No dialog is shown; the list's own refresh or load indicator shows progress instead.
        HttpPostWitoutDialog("PostMachinedetails", map, POST);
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
     * Request code matched as msg.what in ObjectMessage; as a final field set to a constant it can
     * be used as a switch case label.
     */
    private final int POST = 1;
}
