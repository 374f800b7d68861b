/*
 * Shows gift consumption statistics for a date range: totals for gift count and amount, plus a
 * paged, pull-to-refresh list of consumption per place. init reads the range from the intent,
 * wires the list view, then sends two requests whose replies come back through ObjectMessage, told
 * apart by POSTBD and POSTMD. The list requests share pageIndex with the reply handler, which uses
 * it to decide whether a page replaces or extends the adapter's rows. AutoListView's refresh and
 * load-more callbacks call bindData again with either a reset page or the next page.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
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

//礼品统计
@ContentView(R.layout.activity_gift_statistics)
public class GiftStatisticsActivity extends BaseActivity implements
        AutoListView.OnLoadListener, AutoListView.OnRefreshListener {

    @ViewInject(R.id.listView)
    AutoListView listView;

    @ViewInject(R.id.tvGiftsCount)
    TextView tvGiftsCount;
    @ViewInject(R.id.tvGiftsAmount)
    TextView tvGiftsAmount;
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.day)
    TextView day;
    @ViewInject(R.id.date)
    TextView date;
    @ViewInject(R.id.tvEndDate)
    TextView tvEndDate;
    @ViewInject(R.id.llTop)
    LinearLayout llTop;

    /**
     * Page number last requested for the per-place list. bindData sets it before each request, and
     * the POSTMD reply reads it, so a value above 1 means the reply is a load-more page.
     */
    private int pageIndex = 1;
    /**
     * Both dates default to today in yyyy-MM-dd form, so without intent extras the screen covers a
     * single day.
     */
    private String sDate = Util.getCurrentTime("yyyy-MM-dd");//开始时间
    private String eDate = Util.getCurrentTime("yyyy-MM-dd");//结束时间
    /**
     * Request codes passed to HttpPost and matched again in ObjectMessage to tell the two replies
     * apart.
     */
    private final int POSTBD = 211550;//获取总的礼品消耗统计数量、金额
    private final int POSTMD = 211551;//根据地点获取礼品消耗统计数量、金额列表
    private ArrayList<GiftConsumeBean> list = null;
    private GiftCunsumeAdapter giftCunsumeAdapter = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_gift:
                Util.goActivity(mContext, GiftListCActivity.class, null, false);
                break;
            case R.id.select_time:
                Bundle bundle = new Bundle();
                // The same extra key with value 1 is what init checks to hide llTop.
                bundle.putInt("activity", 1);
                Util.goActivity(mContext, SelectTimeActivity.class, bundle, true);
                break;
        }
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case POSTBD:
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    if (json.getInt("MsgID") == 1) {
                        JSONArray jsonArray = json.getJSONObject("Data").getJSONObject("businessData").getJSONArray("rows");
                        // The totals change only when the reply has two or more rows, and the last
                        // row is read as the summary. With one row or none, both text views keep
                        // their previous text.
                        if (jsonArray.length() > 1) {
                            JSONObject j = jsonArray.getJSONObject(jsonArray.length() - 1);
                            tvGiftsAmount.setText(getResources().getString(R.string.gong) + Util.getDecimalPoint2(j.getDouble("ProductSalePrice")) + getResources().getString(R.string.yuan));
                            tvGiftsCount.setText(String.valueOf(j.getInt("lp_s")));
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
                        JSONArray jsonArray = json.getJSONObject("Data").getJSONObject("machineData").getJSONArray("rows");
                        // The type token keeps the generic ArrayList element type through erasure,
                        // so Gson builds GiftConsumeBean rows.
                        list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<GiftConsumeBean>>() {
                        }.getType());
                        // A trailing row named 合计 is a total row, not a place, so it is dropped
                        // before display. Because of the size check, a reply whose only row is 合计
                        // keeps that row.
                        if (list.size()>1&&list.get(list.size() - 1).getPlaceName().equals("合计")) {
                            list.remove(list.size() - 1);
                        }
                        // Page 1 replaces the adapter contents and ends a pull-to-refresh. Later
                        // pages append and end a load-more, so each reply gets the completion call
                        // that matches its request.
                        if (pageIndex > 1) {
                            giftCunsumeAdapter.addList(list);
                            listView.onLoadComplete();
                        } else {
                            giftCunsumeAdapter.setList(list);
                            listView.onRefreshComplete();

                        }
                        // The size is taken after the total row is removed, so it counts only
                        // place rows.
                        listView.setResultSize(list.size());
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.gift_tongji));
        // An activity extra of 1 hides the date header and keeps today's defaults. Otherwise the
        // sDate and eDate extras, when present, replace the defaults.
        if (getIntent().getIntExtra("activity", 0) == 1) {
            llTop.setVisibility(View.GONE);
        } else {
            String s = getIntent().getStringExtra("sDate");
            String e = getIntent().getStringExtra("eDate");
            llTop.setVisibility(View.VISIBLE);
            if (s != null) {
                sDate = s;
            }
            if (e != null) {
                eDate = e;
            }
            // Equal dates show one date with the today label and title. Different dates show a
            // from–to range with the cumulative title.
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
        // The adapter must exist before bindData runs, because the POSTMD reply writes into it.
        giftCunsumeAdapter = new GiftCunsumeAdapter(mContext);
        listView.setAdapter(giftCunsumeAdapter);
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setDividerHeight(0);
        // The list request and the totals request are sent independently. Their replies update
        // separate views, so they may arrive in either order.
        bindData(0);
        getTotalData();

    }

    private void getTotalData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Page", "1");
        // Page 1 with 99999 rows asks for the whole range in one reply, since ObjectMessage reads
        // the totals from its last row.
        map.put("Rows", "99999");
        map.put("StartDate", sDate);
        map.put("EndDate", eDate);
        HttpPost("PostBusinessdetails", map, POSTBD);
    }

    private void bindData(int loadType) {
        // Load type 0 restarts at page 1 and type 1 advances one page. Any other value resends the
        // current page.
        switch (loadType) {
            case 0:
                pageIndex = 1;
                break;
            case 1:
                pageIndex++;
                break;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Page", String.valueOf(pageIndex));
        map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        map.put("KindType", "2002");
        map.put("StartDate", sDate);
        // Appending 23:59:59 makes the end bound cover the whole last day. getTotalData sends the
        // bare date instead.
        map.put("EndDate", eDate + " 23:59:59");
        HttpPostWitoutDialog("PostMachinedetails", map, POSTMD);
    }

    @Override
    public void onRefresh() {
        bindData(0);
    }

    @Override
    public void onLoad() {
        // Load-more requests the next page, and its reply is appended because pageIndex is then
        // above 1.
        bindData(1);
    }
}
