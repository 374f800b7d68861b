/*
 * Lists revenue grouped by place for a chosen date range, with paging through an AutoListView. The
 * range can come from the today, week and month presets, from the start and end pickers, or from
 * NewSelectTimeActivity; only the last one and the query button start a request. The start_data
 * and end_data texts are what load sends, while SDate and EDate hold the same range as Date
 * objects and are used by the pickers to check the order of start and end. load records the
 * request type in loadType, and ObjectMessage reads it to either replace the list or append a
 * page, and the list's item clicks open the detail for one place.
 */
package pickerview.bigkoo.com.otoappsv.newPro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.ProfitStatisticsLocationBean;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewPayProfitLoactionDetailActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewSelectTimeActivity;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.NewProfitStatisticsLocationAdapter;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 用途   新版收益按点位
 */
@ContentView(R.layout.frgament_newprofit_statistics_location)
public class NewProfitStatisticsLoactionFragment extends BaseFragment implements AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener {

    /**
     * Starts as the today button and always points at the highlighted preset, so setBlackText
     * knows which one to clear.
     */
    @ViewInject(R.id.btn_today)
    private TextView selecTextView;
    /**
     * 请求码
     */
    private final int POSTBUSINESSDETAILS = 1;
    //开始和结束时间PopupWindow ,开始时间，结束时间
    @ViewInject(R.id.start_data)
    private TextView start_data;
    @ViewInject(R.id.end_data)
    private TextView end_data;
    @ViewInject(R.id.parent)
    private LinearLayout parent;
    private TimePopupWindow startTimePopupWindow;
    private TimePopupWindow finishTimePopupWindow;
    //开始时间、结束时间
    private Date SDate;
    private Date EDate;
    //AutoListView列表
    @ViewInject(R.id.listView)
    private AutoListView listView;
    //列表数据与适配器
    private ArrayList<ProfitStatisticsLocationBean> profitStatisticsLocationBeans;
    private NewProfitStatisticsLocationAdapter profitStatisticsLocationAdapter;


    /**
     * Page number of the last request; reset to 1 on refresh and increased by one on each
     * load-more.
     */
    private int pageIndex = 1;
    /**
     * Type of the request in flight, 0 for refresh and 1 for load-more, which decides how
     * ObjectMessage uses the rows.
     */
    private int loadType = 0;

    @Override
    protected void init() {

        // Runs before initListView because its first load reads the date texts, and sets SDate and
        // EDate so the picker checks never compare with null.
        toDay();
        initListView();
        startTimePopupWindow = new TimePopupWindow(mContext, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // Limits the selectable years to 2016 through the current year.
        startTimePopupWindow.setRange(2016, Calendar.getInstance().get(Calendar.YEAR));
        finishTimePopupWindow = new TimePopupWindow(mContext, TimePopupWindow.Type.YEAR_MONTH_DAY);
        finishTimePopupWindow.setRange(2016, Calendar.getInstance().get(Calendar.YEAR));

        startTimePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Integer division by the milliseconds in a day truncates toward zero: a start 36
                // hours after the end gives 1 and is rejected, while one 12 hours after gives 0
                // and is accepted.
                long day = (date.getTime() - EDate.getTime()) / 86400000L;
                if (day > 0) {
                    SToast(getResources().getString(R.string.date_hint));
                } else {
                    start_data.setText(Util.convertDateToString(date, "yyyy-MM-dd"));
                    SDate = date;
                }
            }
        });

        startTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the highlight colour set when the picker was opened.
                start_data.setTextColor(getResources().getColor(R.color.color_585858));
            }
        });

        finishTimePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A negative whole-day difference means the end falls before the start; an end 12
                // hours earlier truncates to 0 and is still accepted.
                long day = (date.getTime() - SDate.getTime()) / 86400000L;
                if (day < 0) {
                    SToast(getResources().getString(R.string.date_hint2));
                } else {
                    end_data.setText(Util.convertDateToString(date, "yyyy-MM-dd"));
                    EDate = date;
                    end_data.setTextColor(getResources().getColor(R.color.color_585858));

                }
            }
        });

        finishTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                end_data.setTextColor(getResources().getColor(R.color.color_585858));
            }
        });
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case POSTBUSINESSDETAILS: {
                String ret = (String) msg.obj;
                LogUtils.d(ret);
                try {
                    JSONObject json = new JSONObject(ret);
                    if (json.getInt("MsgID") == 1) {
                        Gson gson = new Gson();
                        ArrayList<ProfitStatisticsLocationBean> beans = gson.fromJson(json.getJSONObject("Data").getJSONObject("businessData").getJSONArray("rows").toString(),
                                new TypeToken<ArrayList<ProfitStatisticsLocationBean>>() {
                                }.getType());
                        // The trailing summary row is dropped only when more than one row came
                        // back, so a single row stays even if it is the total.
                        if (beans.size() > 1) {
                            if (beans.get(beans.size() - 1).getDate().equals("合计")) {
                                beans.remove(beans.size() - 1);
                            }
                        }
                        // Refresh replaces the adapter contents and load-more appends the new
                        // page, each closing its own loading indicator first.
                        switch (loadType) {
                            case 0:
                                listView.onRefreshComplete();
                                profitStatisticsLocationAdapter.setList(beans);
                                break;
                            case 1:
                                listView.onLoadComplete();
                                profitStatisticsLocationAdapter.addList(beans);
                                break;
                            default:
                                break;
                        }
                        // Reports the size of this page after the summary row was removed.
                        listView.setResultSize(beans.size());
                    } else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    // An unreadable reply counts as an empty result, and the raw reply is shown
                    // with the server error message.
                    listView.setResultSize(0);
                    SToast(R.string.server_error, ret);
                    e.printStackTrace();
                }
            }
            break;
            case HTTP_ERROR:// errorHandler
                // For HTTP errors the message object carries the request code instead of a
                // response body.
                switch ((Integer) msg.obj) {
                    case POSTBUSINESSDETAILS:
                        SToast(R.string.http_error);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Event({R.id.time,
            R.id.btn_today,
            R.id.btn_week,
            R.id.btn_month,
            R.id.rl_start_time,
            R.id.rl_finish_time,
            R.id.btnQuery})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.time:
                // For a result: onActivityResult below takes the chosen range and queries it.
                startActivityForResult(new Intent(mContext, NewSelectTimeActivity.class), 1);
                break;
            case R.id.btn_today:
                // Clearing the old highlight must come before setBlueText, which replaces
                // selecTextView with the tapped button.
                setBlackText();
                setBlueText((TextView) v);
                // Presets change only the dates shown; the list is not queried until the query
                // button is pressed.
                toDay();
                break;
            case R.id.btn_week:
                setBlackText();
                setBlueText((TextView) v);
                toWeek();
                break;
            case R.id.btn_month:
                setBlackText();
                setBlueText((TextView) v);
                toMonth();
                break;
            case R.id.rl_start_time:
                //开始时间
                start_data.setTextColor(getResources().getColor(R.color.color_f05c28));
                // The picker opens at the current SDate.
                startTimePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0, SDate);
                break;
            case R.id.rl_finish_time:
                end_data.setTextColor(getResources().getColor(R.color.color_f05c28));
                finishTimePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0, EDate);
                break;
            case R.id.btnQuery:
                load(0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result with data from NewSelectTimeActivity changes the range.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle time = data.getBundleExtra("time");
            start_data.setText(time.getString("sDate"));
            end_data.setText(time.getString("eDate"));
            // Both Date fields are parsed from the returned yyyy-MM-dd strings so the picker
            // checks match the new texts.
            SDate = new SimpleDateFormat("yyyy-MM-dd").parse(time.getString("sDate"), new ParsePosition(0));
            EDate = new SimpleDateFormat("yyyy-MM-dd").parse(time.getString("eDate"), new ParsePosition(0));
            load(0);
        }
    }

    private void initListView() {
        //初始化点位收益统计列表
        profitStatisticsLocationBeans = new ArrayList<>();
        profitStatisticsLocationAdapter = new NewProfitStatisticsLocationAdapter(mContext);
        listView.setAdapter(profitStatisticsLocationAdapter);
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setVerticalScrollBarEnabled(false);
        // The first request goes out here, before the empty list is handed to the adapter.
        load(0);
        profitStatisticsLocationAdapter.setList(profitStatisticsLocationBeans);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and position size + 1 are the list's extra rows around the data, so
                // data rows are shifted by one: with 5 places, positions 1 to 5 map to indexes 0
                // to 4 and 0 and 6 are ignored.
                if (position == 0 || profitStatisticsLocationAdapter.getList().size() + 1 == position) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The detail gets the dates as the texts show them, not from SDate and EDate.
                bundle.putString("sDate", start_data.getText().toString());
                bundle.putString("eDate", end_data.getText().toString());
                bundle.putString("placeName", profitStatisticsLocationAdapter.getList().get(position - 1).getPlaceName());
                bundle.putString("placeID", profitStatisticsLocationAdapter.getList().get(position - 1).getPlaceID());
                Util.goActivity(mContext, NewPayProfitLoactionDetailActivity.class, bundle, false);
            }
        });
    }

    /**
     * Type 1 moves to the next page, type 0 goes back to page 1, and any other value keeps the
     * page; after a refresh and two load-mores the request asks for page 3.
     */
    private void load(int type) {
        if (type == 1) {
            pageIndex++;
        } else if (type == 0) {
            pageIndex = 1;
        }
        loadType = type;
        HashMap<String, String> map = new HashMap<>();
        // The range sent is read from the text views, so it must be in yyyy-MM-dd form.
        map.put("StartDate", start_data.getText().toString());
        map.put("EndDate", end_data.getText().toString());
        // GroupType 1 asks for rows grouped by place, paged at ActionURL.PAGE_COUNT rows.
        map.put("GroupType", "1");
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

    private void setBlueText(TextView textView) {
        textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_blue_ring));
        textView.setTextColor(getResources().getColor(R.color.color_f05c28));
        selecTextView = textView;
    }

    private void setBlackText() {
        selecTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_gray_ring));
        selecTextView.setTextColor(getResources().getColor(R.color.color_585858));
    }

    private void toDay() {
        start_data.setText(Util.getCurrentTime("yyyy-MM-dd"));
        end_data.setText(Util.getCurrentTime("yyyy-MM-dd"));
        // Both dates hold the current moment, time included, while the texts show only today's
        // date.
        SDate = new Date();
        EDate = new Date();
    }

    private void toWeek() {
        SDate = Util.getWeekStratDate();
        EDate = Util.getWeekEndDate();
        start_data.setText(Util.convertDateToString(SDate, "yyyy-MM-dd"));
        end_data.setText(Util.convertDateToString(EDate, "yyyy-MM-dd"));
    }

    private void toMonth() {
        SDate = Util.getMonthStratDay();
        EDate = Util.getMonthEndDate();
        start_data.setText(Util.convertDateToString(SDate, "yyyy-MM-dd"));
        end_data.setText(Util.convertDateToString(EDate, "yyyy-MM-dd"));
    }
}
