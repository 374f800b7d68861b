/*
 * Shows gift consumption for a date range: a total amount and count, plus a paged list of
 * per-machine rows. The range starts as today, can be supplied by the intent, and can be changed
 * through NewSelectTimeActivity, whose result updates the labels and reloads. Each load sends two
 * requests sharing sDate and eDate: PostBusinessdetails for the totals, tagged POSTBD, and
 * PostMachinedetails for a list page, tagged POSTMD. Refresh repeats both, load-more fetches only
 * the next list page, and ObjectMessage appends or replaces rows according to pageIndex.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.GiftConsumeBean;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.old.adapter.GiftCunsumeAdapter;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/*
* 礼品统计
* */
@ContentView(R.layout.activity_newgift_statistics)
public class NewGiftStatisticsActivity extends BaseActivity implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
    @ViewInject(R.id.select_time)
    private LinearLayout select_time;
    @ViewInject(R.id.setting_gift)
    private Button setting_gift;
    @ViewInject(R.id.date)
    private TextView date;
    @ViewInject(R.id.day)
    private TextView day;
    @ViewInject(R.id.tvEndDate)
    private TextView tvEndDate;
    @ViewInject(R.id.listView)
    private AutoListView listView;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvGiftsCount)
    private TextView tvGiftsCount;
    @ViewInject(R.id.tvGiftsAmount)
    private TextView tvGiftsAmount;

    /**
     * Last requested page of the machine list; bindData sets it and ObjectMessage reads it.
     */
    private int pageIndex = 1;
    /**
     * Both ends default to today's date as yyyy-MM-dd, so equal ends mean a single day.
     */
    private String sDate = Util.getCurrentTime("yyyy-MM-dd");
    private String eDate = Util.getCurrentTime("yyyy-MM-dd");

    private final int POSTBD = 211550;
    private final int POSTMD = 211551;

    private ArrayList<GiftConsumeBean> list = null;
    private GiftCunsumeAdapter giftCunsumeAdapter = null;


    //select_time  setting_gift
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_gift:
                // The settings button opens the gift list screen without extras.
                Util.goActivity(mContext, NewGiftListCActivity.class, null, false);
                break;
            case R.id.select_time:
                Bundle bundle = new Bundle();
                bundle.putInt("activity", 1);
                // Request code 1 is the one onActivityResult checks when reading the chosen range.
                Util.goActivityForResult(mContext, NewSelectTimeActivity.class, bundle, 1, false);
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // With activity 1 the screen is fixed: the date picker and settings button are hidden and
        // today's default range is kept. Other callers may pass sDate and eDate, and a missing
        // value keeps today.
        if (getIntent().getIntExtra("activity", 0) == 1) {
            setTitle(getResources().getString(R.string.main_gift));
            select_time.setVisibility(View.GONE);
            setting_gift.setVisibility(View.GONE);
        } else {
            setTitle(getResources().getString(R.string.gift_tongji));
            String s = getIntent().getStringExtra("sDate");
            String e = getIntent().getStringExtra("eDate");
            if (s != null) {
                sDate = s;
            }
            if (e != null) {
                eDate = e;
            }
            // Equal dates show one date with the today label and the daily title. Different dates
            // show a start-to-end range with the cumulative title.
            if (sDate.equals(eDate)) {
                date.setText(sDate);
                day.setText(getResources().getString(R.string.gift_today));
                tvTitle.setText(getResources().getString(R.string.gift_jinrixiaohao));
            } else {
                date.setText(sDate);
                day.setText(getResources().getString(R.string.gift_to));
                tvEndDate.setText(eDate);
                tvTitle.setText(getResources().getString(R.string.gift_leijixiaohao));
            }
        }
        giftCunsumeAdapter = new GiftCunsumeAdapter(mContext);
        listView.setAdapter(giftCunsumeAdapter);
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setDividerHeight(0);

        // The list and the totals update separate views, so neither reply depends on the other.
        bindData(0);
        getTotalData();
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case POSTBD:
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    // A reply without MsgID 1 leaves the totals unchanged.
                    if (json.getInt("MsgID") == 1) {
                        JSONArray jsonArray = json.getJSONObject("Data").getJSONObject("businessData").getJSONArray("rows");
                        // The last row of businessData.rows supplies the totals, and only when
                        // there are at least two rows. For example, with three rows, row 2's
                        // ProductSalePrice and lp_s are shown; with zero or one row, 0.00 and 0
                        // are shown.
                        if (jsonArray.length() > 1) {
                            JSONObject j = jsonArray.getJSONObject(jsonArray.length() - 1);
                            // The amount is formatted through Util.getDecimalPoint2 and wrapped in
                            // the gong and yuan strings.
                            tvGiftsAmount.setText(getResources().getString(R.string.gong) + Util.getDecimalPoint2(j.getDouble("ProductSalePrice")) + getResources().getString(R.string.yuan));
                            tvGiftsCount.setText(String.valueOf(j.getInt("lp_s")));
                        } else {
                            tvGiftsAmount.setText(getResources().getString(R.string.gong) + "0.00" + getResources().getString(R.string.yuan));
                            tvGiftsCount.setText("0");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case POSTMD:
                String ret1 = (String) msg.obj;
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject(ret1);
                    if (json.getInt("MsgID") == 1) {
                        // Rows come from Data.machineData.rows and are parsed by Gson into
                        // GiftConsumeBean.
                        JSONArray jsonArray = json.getJSONObject("Data").getJSONObject("machineData").getJSONArray("rows");
                        list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<GiftConsumeBean>>() {
                        }.getType());
                        // When the page has more than one row, a trailing row whose PlaceName is
                        // 合计 is dropped, so only per-machine rows reach the adapter. A single row
                        // is always kept.
                        if (list.size() > 1 && list.get(list.size() - 1).getPlaceName().equals("合计"))
                            list.remove(list.size() - 1);
                        // Example: at pageIndex 2 this page is appended and load-more ends; at
                        // pageIndex 1 the list is replaced and refresh ends.
                        if (pageIndex > 1) {
                            giftCunsumeAdapter.addList(list);
                            listView.onLoadComplete();
                        } else {
                            giftCunsumeAdapter.setList(list);
                            listView.onRefreshComplete();
                        }
                        // The row count passed on is taken after the total row has been removed.
                        listView.setResultSize(list.size());
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Page 1 with 99999 rows requests the whole range in one reply. The dates are sent as plain
     * yyyy-MM-dd strings.
     */
    private void getTotalData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Page", "1");
        map.put("Rows", "99999");
        map.put("StartDate", sDate);
        map.put("EndDate", eDate);
        HttpPost("PostBusinessdetails", map, POSTBD);
    }

    private void bindData(int loadType) {
        // loadType 0 resets to page 1 and 1 advances one page; any other value resends the current
        // page.
        switch (loadType) {
            case 0:
                pageIndex = 1;
                break;
            case 1:
                pageIndex++;
                break;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Page", String.valueOf(pageIndex));
        map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        map.put("KindType", "2002");
        map.put("StartDate", sDate);
        // The end date gets 23:59:59 appended so the whole last day is included, while the totals
        // request sends the bare date.
        map.put("EndDate", eDate + " 23:59:59");
        HttpPostWitoutDialog("PostMachinedetails", map, POSTMD);
    }

    @Override
    public void onRefresh() {
        // Refresh reloads both page 1 and the totals, whereas onLoad below fetches only the next
        // list page and leaves the totals as they are.
        bindData(0);
        getTotalData();
    }

    @Override
    public void onLoad() {
        bindData(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled. The range arrives in a bundle extra named
        // time, and a missing bound keeps its previous value.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("time");
                String s = bundle.getString("sDate");
                String e = bundle.getString("eDate");
                if (s != null) {
                    sDate = s;
                }
                if (e != null) {
                    eDate = e;
                }
                // Applies the same labelling as init, then reloads page 1 and the totals for the
                // new range.
                if (sDate.equals(eDate)) {
                    date.setText(sDate);
                    day.setText(getResources().getString(R.string.gift_today));
                    tvTitle.setText(getResources().getString(R.string.gift_jinrixiaohao));
                } else {
                    date.setText(sDate);
                    day.setText(getResources().getString(R.string.gift_to));
                    tvEndDate.setText(eDate);
                    tvTitle.setText(getResources().getString(R.string.gift_leijixiaohao));
                }
                bindData(0);
                getTotalData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
