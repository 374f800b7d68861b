/*
 * Shows a paged list of one machine's income records for a date range and place. The kind of
 * income is given by the "type" extra. Each page is requested from PostMachinedetails, and the
 * reply is mapped row by row into ProfitRecordBean items. The label, place text and amount of each
 * item depend on the type code. Pull-to-refresh reloads page 1 and replaces the list, while
 * load-more fetches the next page and appends it. bindData records which of the two it was in
 * loadType, so ObjectMessage knows whether to replace or append.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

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

@ContentView(R.layout.activity_newdevices_profit_detail_of_pay)
public class NewDevicesProfitDetailOfPayActivity extends BaseActivity implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
    /**
     * Date range and place filter from the intent, forwarded unchanged as StartDate, EndDate and
     * PlaceID.
     */
    private String sDate;
    private String eDate;
    private String PlaceID;
    /**
     * Income kind code from the intent. It must parse as an int for the adapter, and it chooses
     * the mapping in ObjectMessage.
     */
    private String type;
    /**
     * The machine's ID sent as MachineID: the "machineId" extra, else the adapter's "MachineID".
     */
    private String machineId;
    private String MachineName;
    private String MachineID;
    /**
     * Page number sent as Page, counted from 1. Refresh resets it and load-more increases it.
     */
    private int pageIndex = 1;
    /**
     * Set by bindData before each request: 0 means replace the list, 1 means append to it.
     */
    private int loadType = 0;
    /**
     * What code for PostMachinedetails replies.
     */
    private final int POST = 1;

    private ProfitRecordAdapter profitRecordAdapter;

    @ViewInject(R.id.listView)
    private AutoListView listView;


    @ViewInject(R.id.tvMacName)
    TextView tvMacName;

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.sbsyxq);
        sDate = getIntent().getStringExtra("sDate");
        eDate = getIntent().getStringExtra("eDate");
        PlaceID = getIntent().getStringExtra("PlaceID");
        type = getIntent().getStringExtra("type");
        MachineName = getIntent().getStringExtra("MachineName");
        MachineID = getIntent().getStringExtra("MachineID");
        // A "machineId" extra takes precedence; without it, the "MachineID" extra is used.
        machineId = getIntent().hasExtra("machineId") ? getIntent().getStringExtra("machineId") : MachineID;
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
                    if (json.getInt("MsgID") == 1) {
                        Gson gson = new Gson();
                        ArrayList<PostMachinedetailsBean> beans = gson.fromJson(json.getJSONObject("Data").getJSONObject("machineData").getJSONArray("rows").toString(),
                                new TypeToken<ArrayList<PostMachinedetailsBean>>() {
                                }.getType());
                        int index = 0;
                        ArrayList<ProfitRecordBean> profitRecordBeans = new ArrayList<>();
                        for (PostMachinedetailsBean bean : beans) {
                            // Rows whose place name equals this literal are skipped and not
                            // counted in index.
                            if (!bean.getPlaceName().equals("合计")) {
                                ProfitRecordBean prBean = new ProfitRecordBean();
                                prBean.setTime(bean.getDate());
                                String y = getResources().getString(R.string.main_yuan);
                                // The type code picks the label resource, the place text and the
                                // amount getter. 1003, 1004 and 4175 use the pay order number as
                                // place, while 1002 and 1001 use the machine name. Any other code
                                // still adds an entry with only the time set.
                                if (type.equals("1003")) {
                                    prBean.setName(getResources().getString(R.string.main_wechat) + "-" + bean.getMachineName());
                                    prBean.setPlace(bean.getPayOrderNo());
                                    // The amount text is Util.getDecimalPoint2 of the getter's
                                    // value, followed by the main_yuan string.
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
                                } else if (type.equals("4175")) {
                                    prBean.setName(getResources().getString(R.string.gaunggaoshouyi) + "-" + bean.getMachineName());
                                    prBean.setPlace(bean.getPayOrderNo());
                                    prBean.setRude(Util.getDecimalPoint2(bean.getAdvertCoinQty()) + y);
                                }
                                profitRecordBeans.add(prBean);
                                index++;
                            }
                        }
                        // The mode is read from loadType as set by the latest bindData call. 0
                        // completes the refresh and replaces the list; 1 completes the load and
                        // appends.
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
                        // Passes the number of kept rows; for example, a reply of 10 rows with one
                        // skipped row gives 9. A reply with MsgID other than 1, or bad JSON,
                        // passes 0.
                        listView.setResultSize(index);
                    } else {
                        listView.setResultSize(0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listView.setResultSize(0);
                }
                break;
        }
    }

    private void initListView() {
        // Integer.valueOf throws NumberFormatException if the type extra is missing or not
        // numeric.
        profitRecordAdapter = new ProfitRecordAdapter(mContext, Integer.valueOf(type));
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setAdapter(profitRecordAdapter);
        // The first page is requested at once, in replace mode.
        bindData(0, "false");
    }

    /**
     * 获取网络数据
     */
    private void bindData(int type, String b) {
        // Mode 0 resets to page 1 and mode 1 advances, so after the first page a load-more sends
        // Page 2. Other values resend the current page.
        switch (type) {
            case 0:
                pageIndex = 1;
                break;
            case 1:
                pageIndex++;
                break;
            default:
                break;
        }
        loadType = type;
        HashMap<String, String> mapRequestBeans = new HashMap<>();
        mapRequestBeans.put("StartDate", sDate);
        mapRequestBeans.put("EndDate", eDate);
        mapRequestBeans.put("Type", "3");
        // The type parameter shadows the field, so this.type is needed to send the income kind
        // code as KindType.
        mapRequestBeans.put("KindType", this.type);
        mapRequestBeans.put("Page", String.valueOf(pageIndex));
        // Page size comes from ActionURL.PAGE_COUNT, the same for refresh and load-more.
        mapRequestBeans.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        mapRequestBeans.put("PlaceID", PlaceID);
        mapRequestBeans.put("MachineID", machineId);
        // Sent without a dialog.
        HttpPostWitoutDialog("PostMachinedetails", mapRequestBeans, POST);
    }

    @Override
    public void onRefresh() {
        bindData(0, "true");
    }

    @Override
    public void onLoad() {
        bindData(1, "down");
    }
}
