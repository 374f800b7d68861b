/*
 * Shows a paged list of payment detail rows for one place over a date range taken from the
 * launching intent. init reads the dates, place ID and place name, fills the header, wires the
 * list and requests the first page. Pull-to-refresh and load-more both go through bindData, which
 * sets the page number and records the load type before posting. The reply comes back to
 * ObjectMessage under POSTUSAGE3, where the recorded load type decides whether the parsed rows
 * replace the adapter's list or are appended to it.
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
import pickerview.bigkoo.com.otoappsv.bean.PayProfitDetailBean;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.NewPayProfitDetailAdapter;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

@ContentView(R.layout.activity_pay_profit_loaction_detail)
public class NewPayProfitLoactionDetailActivity extends BaseActivity implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener{
    @ViewInject(R.id.listView)
    private AutoListView listView;
    private NewPayProfitDetailAdapter adapter;
    private String sDate;
    private String eDate;
    private String placeID;
    private int pageIndex = 1;
    /**
     * Written by bindData just before each request and read by ObjectMessage when the reply
     * arrives, so it always refers to the most recently sent request.
     */
    private int loadType = 0; // 数据加载类型：0-刷新 1-加载
    @ViewInject(R.id.location)
    TextView location;
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.tvTo)
    TextView tvTo;
    @ViewInject(R.id.tvEndTime)
    TextView tvEndTime;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.pay_datails);
        sDate = getIntent().getStringExtra("sDate");
        eDate = getIntent().getStringExtra("eDate");
        placeID = getIntent().getStringExtra("placeID");
        location.setText(getIntent().getStringExtra("placeName"));
        // For a single-day range only the start date is shown; otherwise the header reads start
        // date, the "to" string, then end date.
        if(sDate.equals(eDate)){
            time.setText(sDate);
        }else{
            time.setText(sDate);
            tvTo.setText(getResources().getString(R.string.gift_to));
            tvEndTime.setText(eDate);
        }
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setDividerHeight(0);
        // The adapter gets the same date range the requests use.
        adapter = new NewPayProfitDetailAdapter(mContext, sDate, eDate);
        listView.setAdapter(adapter);
        // The first load is treated as a refresh, so it asks for page 1 and replaces the list.
        bindData(0);
    }

    /**
     * 初始化数据
     *
     * @param loadtype 0：刷新，1：上拉加载更多
     */
    private void bindData(int loadtype) {
        // A refresh restarts at page 1, and a load-more moves to the next page; for example, after
        // pages 1 and 2 have been shown, a load-more asks for page 3.
        switch (loadtype) {
            case 0:
                pageIndex = 1;
                break;
            case 1:
                pageIndex++;
                break;
            default:
                break;
        }
        // 记录当前的数据加载类型
        loadType = loadtype;
        HashMap<String, String> map = new HashMap<>();
        map.put("Page", String.valueOf(pageIndex));
        map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        map.put("StartDate", sDate);
        map.put("EndDate", eDate);
        map.put("Type", "3");
        map.put("PlaceID", placeID);
        // The reply is handled in ObjectMessage under the POSTUSAGE3 code.
        HttpPostWitoutDialog("PostUsage3", map, POSTUSAGE3);
    }

    private final int POSTUSAGE3 = 0x0001;

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case POSTUSAGE3:
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    if (json.getInt("MsgID") == 1) {
                        Gson gson = new Gson();
                        // The rows are read from Data.catchData.rows in the reply.
                        ArrayList<PayProfitDetailBean> beans = gson.fromJson(json.getJSONObject("Data").getJSONObject("catchData").getJSONArray("rows").toString(), new TypeToken<ArrayList<PayProfitDetailBean>>() {
                        }.getType());
                        // A trailing summary row (code 4 with place name "合计") is dropped, but
                        // only when at least two rows came back, so a lone matching row stays. For
                        // example, 21 rows ending in the summary leave 20.
                        if(beans.size() > 1 && beans.get(beans.size()-1).getCode() == 4 && beans.get(beans.size()-1).getPlaceName().equals("合计")){
                            beans.remove(beans.size()-1);
                        }
                        switch (loadType) {
                            case 0:
                                listView.onRefreshComplete();// 刷新完成
                                adapter.setList(beans);
                                break;
                            case 1:
                                listView.onLoadComplete();// 加载完成
                                adapter.addList(beans);
                                break;
                            default:
                                break;
                        }
                        // The reported size is the count after the summary row is removed.
                        listView.setResultSize(beans.size());
                    }else{
                        // When MsgID is not 1, the list is left unchanged and only the refresh or
                        // load is ended.
                        listView.onRefreshComplete();
                        listView.onLoadComplete();
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed ends the refresh or load and reports zero
                    // results.
                    listView.onRefreshComplete();
                    listView.onLoadComplete();
                    listView.setResultSize(0);
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新最新数据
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
