/*
 * Lists revenue grouped by location (GroupType 1) for a date range in an AutoListView that
 * supports pull-to-refresh and load-more paging. The range comes from the "sDate" and "eDate"
 * extras of the host activity's intent and defaults to today; init also fills the range labels
 * above the list. load(type) sets pageIndex and loadType and posts PostBusinessdetails.
 * ObjectMessage reads loadType to decide whether a reply replaces the list (0) or appends to it
 * (1), and to end the matching refresh or load state on success or HTTP error. Because loadType is
 * shared, each reply is interpreted by the most recent load call.
 */
package pickerview.bigkoo.com.otoappsv.old.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.ProfitStatisticsLocationBean;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.old.activity.PayProfitDetailActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.SelectTimeActivity;
import pickerview.bigkoo.com.otoappsv.old.adapter.ProfitStatisticsLocationAdapter;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 收益统计 位置汇总
 */
@ContentView(R.layout.frgament_profit_statistics_location)
public class ProfitStatisticsLoactionFragment extends BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {


    @ViewInject(R.id.lable_reach)
    TextView lable_reach;
    @ViewInject(R.id.start_time)
    TextView start_time;
    @ViewInject(R.id.finish_time)
    TextView finish_time;
    @ViewInject(R.id.listView)
    private AutoListView listView;
    private ProfitStatisticsLocationAdapter profitStatisticsLocationAdapter;
    private ArrayList<ProfitStatisticsLocationBean> profitStatisticsLocationBeans;
    private final int POSTBUSINESSDETAILS = 1;

    /**
     * One-based page number sent as "Page"; reset to 1 on refresh and incremented on each
     * load-more.
     */
    private int pageIndex = 1;
    /**
     * Set by load and read when the reply or HTTP error arrives: 0 means the page replaces the
     * list, 1 means it is appended.
     */
    private int loadType = 0;
    /**
     * Both ends of the range start as today in yyyy-MM-dd form and are replaced in init by the
     * intent extras when those are present.
     */
    private String sDate = Util.getCurrentTime("yyyy-MM-dd");
    private String eDate = Util.getCurrentTime("yyyy-MM-dd");
    /**
     * Label strings loaded from resources in init and used to build the range header.
     */
    private String todayS;
    private String toS;
    private String monthS;
    private String dayS;

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case POSTBUSINESSDETAILS:
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    // Other MsgID values are handed to MsgTextUtil to show the message.
                    if (json.getInt("MsgID") == 1) {
                        Gson gson = new Gson();
                        ArrayList<ProfitStatisticsLocationBean> profitStatisticsLocationBeens =
                                gson.fromJson(
                                        json.getJSONObject("Data").getJSONObject("businessData").getJSONArray("rows").toString(),
                                        new TypeToken<ArrayList<ProfitStatisticsLocationBean>>() {
                                        }.getType()
                                );

                        // The trailing "合计" row is dropped only when there are at least two rows
                        // and the last one has that date; a lone row is kept as is.
                        if (profitStatisticsLocationBeens.size() > 1
                                && profitStatisticsLocationBeens.get(profitStatisticsLocationBeens.size() - 1).getDate().equals("合计")) {
                            profitStatisticsLocationBeens.remove(profitStatisticsLocationBeens.size() - 1);
                        }
                        switch (loadType) {
                            case 0:
                                listView.onRefreshComplete();
                                profitStatisticsLocationAdapter.setList(profitStatisticsLocationBeens);
                                break;
                            case 1:
                                listView.onLoadComplete();
                                profitStatisticsLocationAdapter.addList(profitStatisticsLocationBeens);
                                break;
                        }
                        // The number of rows in this page, counted after the total row is removed,
                        // is reported to AutoListView.
                        listView.setResultSize(profitStatisticsLocationBeens.size());
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    // If the reply cannot be parsed, a result size of 0 is reported and the
                    // server_error toast shows the raw response.
                    listView.setResultSize(0);
                    SToast(R.string.server_error, ret);
                    e.printStackTrace();
                }
                break;
            case HTTP_ERROR:
                // msg.obj carries the code of the request that failed.
                switch ((Integer) msg.obj) {

                    case POSTBUSINESSDETAILS:
                        // As on success, end the refresh or page load that sent the request.
                        switch (loadType) {
                            case 0:
                                listView.onRefreshComplete();
                                break;
                            case 1:
                                listView.onLoadComplete();
                                break;
                        }
                        // The http_error toast is shown only after the refresh or load state has
                        // been ended.
                        SToast(R.string.http_error);
                        break;

                }
                break;
        }
    }


    @Event(R.id.time)
    private void onClick(View v) {
        // @Event binds only R.id.time, so this is the sole case.
        switch (v.getId()) {
            case R.id.time:
                Util.goActivity(mContext, SelectTimeActivity.class, null, true);


                break;
        }
    }


    @Override
    protected void init() {
        profitStatisticsLocationAdapter = new ProfitStatisticsLocationAdapter(mContext);
        // The range is taken from the intent of the host activity, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        String sd = intent.getStringExtra("sDate");
        String ed = intent.getStringExtra("eDate");
        todayS = getString(R.string.todayS);
        toS = getString(R.string.toS);
        monthS = getString(R.string.monthS);
        dayS = getString(R.string.dayS);
        if (sd != null)
            sDate = sd;
        if (ed != null)
            eDate = ed;

        // When both ends are equal, the view shows a single-day label. That label is built from
        // the current time, not from sDate, and finish_time is hidden.
        if (sDate.equals(eDate)) {
            // An identity comparison with Locale.ENGLISH selects the numeric MM-dd pattern;
            // otherwise the pattern places monthS after MM and dayS after dd.
            if (getResources().getConfiguration().locale == Locale.ENGLISH) {

                start_time.setText(Util.getCurrentTime("MM-dd"));
            } else {
                String tempDate = "MM"+monthS+"dd"+dayS;
                start_time.setText(Util.getCurrentTime(tempDate));
            }
            lable_reach.setText(todayS);
            // INVISIBLE hides finish_time but keeps the space it takes in the layout.
            finish_time.setVisibility(View.INVISIBLE);
        } else {
            start_time.setText(sDate);
            finish_time.setVisibility(View.VISIBLE);
            lable_reach.setText(toS);
            finish_time.setText(eDate);
        }
        initListView();
    }


    private void initListView() {
        // An empty list is set on the adapter after load(0) has sent the request; the fetched page
        // is put in by ObjectMessage through setList.
        profitStatisticsLocationBeans = new ArrayList<>();
        listView.setAdapter(profitStatisticsLocationAdapter);
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setVerticalScrollBarEnabled(false);
        load(0);
        profitStatisticsLocationAdapter.setList(profitStatisticsLocationBeans);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the list header (position 0) and the footer after the last item
                if (position != 0 && profitStatisticsLocationAdapter.getList().size() + 1 != position) {
                    Bundle b = new Bundle();
                    b.putString("sDate", sDate);
                    b.putString("eDate", eDate);
                    // position - 1 turns a list position into an adapter index. For example, with
                    // three items, positions 1 to 3 map to items 0 to 2, and position 4 is the
                    // footer, which the check above skips.
                    b.putString("placeName", profitStatisticsLocationAdapter.getList().get(position - 1).getPlaceName());
                    b.putString("placeID", profitStatisticsLocationAdapter.getList().get(position - 1).getPlaceID());
                    Util.goActivity(mContext, PayProfitDetailActivity.class, b, false);
                }
            }
        });


    }

    private void load(int type) {

        // Type 1 moves to the next page and type 0 goes back to page 1; any other value keeps
        // pageIndex. After a refresh and two load-mores, pageIndex is 3.
        if (type == 1) {
            pageIndex++;
        } else if (type == 0) {
            pageIndex = 1;
        }
        loadType = type;
        HashMap<String, String> map = new HashMap<>();
        map.put("StartDate", sDate);
        map.put("EndDate", eDate);
        map.put("GroupType", "1");
        // The page size sent to the server is ActionURL.PAGE_COUNT.
        map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        map.put("Page", String.valueOf(pageIndex));
        HttpPost("PostBusinessdetails", map, POSTBUSINESSDETAILS);
    }


    @Override
    public void onLoad() {
        load(1);
    }

    @Override
    public void onRefresh() {
        load(0);
    }


}
