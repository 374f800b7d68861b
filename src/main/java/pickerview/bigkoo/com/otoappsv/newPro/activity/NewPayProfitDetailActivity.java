/*
 * Shows one machine's payment income summary for a date range and a paged list beneath it. init
 * copies the range, place, machine and per-channel totals from the intent into the header, chooses
 * the offline count by machine class, and loads page 1. Tapping a summary row calls goNext with a
 * type code, which opens NewDevicesProfitDetailOfPayActivity for the same range, place and
 * machine. bindData requests a page, and ObjectMessage replaces the list on refresh or appends to
 * it on load-more, depending on loadType.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.PayProfitDetailBean;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.NewPayProfitDetailAdapter;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 收益详情
 */
@ContentView(R.layout.activity_newpay_profit_detail)
public class NewPayProfitDetailActivity extends BaseActivity implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener {


    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.tvTo)
    TextView tvTo;
    @ViewInject(R.id.tvEndTime)
    TextView tvEndTime;
    @ViewInject(R.id.location)
    TextView location;
    @ViewInject(R.id.tvMachineName)
    private TextView tvMachineName;
    @ViewInject(R.id.tvMachineNumber)
    private TextView tvMachineNumber;
    @ViewInject(R.id.offline_count)
    private TextView offline_count;
    @ViewInject(R.id.ll_offline)
    private LinearLayout ll_offline;
    @ViewInject(R.id.tvwzf_s)
    private TextView tvwzf_s;
    @ViewInject(R.id.tvzfb_s)
    private TextView tvzfb_s;
    @ViewInject(R.id.ll_online_start)
    private LinearLayout ll_online_start;
    @ViewInject(R.id.llAdv)
    private LinearLayout llAdv;
    @ViewInject(R.id.tvAdvertCoinQty)
    private TextView tvAdvertCoinQty;
    @ViewInject(R.id.ll_profit)
    private LinearLayout ll_profit;
    @ViewInject(R.id.listView)
    private AutoListView listView;
    private String sDate;
    private String eDate;
    private String placeID;
    private String placeName;
    private String name;
    private String num;
    private String machineId;
    private String ad;
    private String zfb;
    private String wx;
    private String off;
    private String tb;
    private String classname;
    private NewPayProfitDetailAdapter adapter;
    /**
     * Page number of the last request: reset to 1 on refresh and raised by one for each load-more.
     */
    private int pageIndex = 1;
    /**
     * Kind of the last request (0 refresh, 1 load-more); ObjectMessage reads it to decide whether
     * to replace or append, so a reply is matched to whichever bindData call ran last.
     */
    private int loadType = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_profit:
                //盈利

                goNext("1004");
                break;
            case R.id.ll_online_start:
                //在线转入

                goNext("1003");
                break;
            case R.id.llAdv:
                //广告币营收

                goNext("4175");
                break;

            case R.id.ll_offline:
                //线下转入
                if (classname.equals("售币机")) {
                    goNext("1002");
                } else if (classname.equals("礼品机")) {

                    goNext("1001");

                }

                break;
        }

    }

    private void goNext(String type) {
        Bundle bundle1 = new Bundle();
        bundle1.putString("sDate", sDate);
        bundle1.putString("eDate", eDate);
        bundle1.putString("PlaceID", placeID);
        bundle1.putString("PlaceName", placeName);
        // MachineID carries the number extra, while machineId carries the separate machineId
        // extra.
        bundle1.putString("MachineID", num);
        bundle1.putString("MachineName", name);
        bundle1.putString("type", type);
        bundle1.putString("machineId", machineId);
        Util.goActivity(mContext, NewDevicesProfitDetailOfPayActivity.class, bundle1, false);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.pay_datails);
        sDate = getIntent().getStringExtra("sDate");
        eDate = getIntent().getStringExtra("eDate");
        placeID = getIntent().getStringExtra("placeID");
        placeName = getIntent().getStringExtra("placeName");
        name = getIntent().getStringExtra("name");
        num = getIntent().getStringExtra("number");
        wx = getIntent().getStringExtra("wx");
        zfb = getIntent().getStringExtra("zfb");
        ad = getIntent().getStringExtra("ad");
        off = getIntent().getStringExtra("off");
        classname = getIntent().getStringExtra("classname");
        tb = getIntent().getStringExtra("tb");
        machineId = getIntent().getStringExtra("machineId");

        LogUtils.d(classname + "_____" + tb + "or" + off);
        tvMachineName.setText(name);
        tvMachineNumber.setText(num);
        tvwzf_s.setText(wx);
        tvzfb_s.setText(zfb);
        tvAdvertCoinQty.setText(ad);
        // For "礼品机" the offline count shows tb and for "售币机" it shows off; any other class leaves
        // the field unset.
        if (classname.equals("礼品机")) {
            offline_count.setText(tb);
        } else if (classname.equals("售币机")) {
            offline_count.setText(off);
        }
        location.setText(getIntent().getStringExtra("placeName"));
        // A single day shows only the start date; a range also fills the to label and the end
        // date.
        if (sDate.equals(eDate)) {
            time.setText(sDate);
        } else {
            time.setText(sDate);
            tvTo.setText(getResources().getString(R.string.gift_to));
            tvEndTime.setText(eDate);
        }
        // The list loads the place's machines from PostUsage3, as NewPayProfitLoactionDetailActivity does.
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setDividerHeight(0);
        adapter = new NewPayProfitDetailAdapter(mContext, sDate, eDate);
        listView.setAdapter(adapter);
        bindData(0);
    }

    private void bindData(int loadtype) {
        // Example: a refresh requests page 1, and two load-mores after it request pages 2 and 3.
        pageIndex = loadtype == 0 ? 1 : pageIndex + 1;
        loadType = loadtype;
        HashMap<String, String> map = new HashMap<>();
        map.put("Page", String.valueOf(pageIndex));
        map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        map.put("StartDate", sDate);
        map.put("EndDate", eDate);
        map.put("Type", "3");
        map.put("PlaceID", placeID);
        HttpPostWitoutDialog("PostUsage3", map, 1);
    }

    @Override
    protected void ObjectMessage(Message msg) {
        try {
            JSONObject json = new JSONObject((String) msg.obj);
            // A MsgID other than 1 returns before onRefreshComplete or onLoadComplete is called,
            // leaving the list's loading state as it was.
            if (json.getInt("MsgID") != 1) return;
            ArrayList<PayProfitDetailBean> beans = new Gson().fromJson(json.getJSONObject("Data").getJSONObject("catchData")
                    .getJSONArray("rows").toString(), new TypeToken<ArrayList<PayProfitDetailBean>>() {
            }.getType());
            // When more than one row comes back and the last has code 4, that last row is dropped;
            // a single-row reply is kept even if its code is 4.
            if (beans.size() > 1 && beans.get(beans.size() - 1).getCode() == 4) beans.remove(beans.size() - 1);
            if (loadType == 0) {
                listView.onRefreshComplete();
                adapter.setList(beans);
            } else {
                listView.onLoadComplete();
                adapter.addList(beans);
            }
            // The size passed here is counted after that drop, so a full page ending in a code 4
            // row reports one fewer row.
            listView.setResultSize(beans.size());
        } catch (JSONException e) {
            // A reply missing Data, catchData or rows, or one that is not valid JSON, reports zero
            // results.
            listView.setResultSize(0);
        }
    }


    @Override
    public void onRefresh() {
        bindData(0);
    }


    @Override
    public void onLoad() {
        bindData(1);
    }
}
