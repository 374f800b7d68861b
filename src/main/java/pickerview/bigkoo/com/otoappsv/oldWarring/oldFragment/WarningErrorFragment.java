/*
 * Shows a paged list of machine faults for a date range, fetched by POST from the
 * "PostListMachineFault" action. onCreateView wires an AutoListView to an adapter over the list
 * field and starts the first load. Pull-to-refresh (onRefresh) and load-more (onLoad) set
 * PageIndex and PageType before calling loadData. The asynchronous handler later reads PageType to
 * decide whether to replace or append rows, so both fields must hold the values of the pending
 * request until its reply arrives. A date dialog can replace sDate and eDate and reload.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.HttpConnectionUtil;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ResponseHandler;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.common;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter.WarningErrorAdapter;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.HandleFault;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 设备故障处理
 */
public class WarningErrorFragment extends Fragment implements View.OnClickListener, AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener {
    private AutoListView listView;
    /**
     * Backing store shared with WarningErrorAdapter; the handler changes it in place and then
     * calls notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private List<HandleFault> list = new ArrayList<>();
    private WarningErrorAdapter adapter;
    Context myContext;
    MyBaseActivity baseActivity;
    /**
     * One-based page number sent as "Page"; onRefresh resets it to 1 and onLoad increments it.
     */
    private int PageIndex = 1;
    /**
     * Mode of the pending request: 0 means refresh (clear, then fill) and 1 means load-more
     * (append). Any other value skips both the clear and the completion callback in the handler.
     */
    private int PageType = 1;
    /**
     * Range bounds sent as StartDate and EndDate, both computed by common helpers from the current
     * date; the date dialog overwrites them with "yyyy-M-d" strings.
     */
    private String sDate = common.getBeforeDate(new Date(), 2);
    private String eDate = common.getDateToString(new Date());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_error_handle, container, false);
        myContext = inflater.getContext();
        // The hosting activity must be a MyBaseActivity; it is passed to the HTTP helper and shows
        // the loading dialog.
        baseActivity = (MyBaseActivity) myContext;
        listView = (AutoListView) view.findViewById(R.id.cc_listview);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        adapter = new WarningErrorAdapter(myContext, list);
        listView.setAdapter(adapter);
        // The adapter holds this same list reference, so clearing it here also empties what the
        // adapter shows.
        list.clear();
        initDate();

        return view;
    }

    private void initDate() {
        // Selects refresh mode so the reply replaces the list; PageIndex is not touched and keeps
        // whatever value onRefresh or onLoad last set.
        PageType = 0;
        loadData(0, sDate, eDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 in refresh mode, so on first display both this call and
        // initDate in onCreateView send a request.
        onRefresh();
    }

    /**
     * Builds the form parameters and fires an asynchronous POST whose reply arrives in handler.
     * Whether the reply replaces or appends is decided by the PageType field at that time, not by
     * cwhat.
     */
    public void loadData(final int cwhat, String sDate, String edate) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
        param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
        param.add(new BasicNameValuePair("AppNumber", "200003A")); // 应用编号
        param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
        param.add(new BasicNameValuePair("StartDate", sDate));
        param.add(new BasicNameValuePair("EndDate", edate));
        // The page number comes from the field, so callers set PageIndex first; Rows is the fixed
        // page size ActionURL.PAGE_COUNT.
        param.add(new BasicNameValuePair("Page", String.valueOf(PageIndex)));
        param.add(new BasicNameValuePair("Rows", String.valueOf(ActionURL.PAGE_COUNT)));

        // 只记录查询参数，不输出密码
        LogUtils.d("故障处理 === StartDate=" + sDate + ", EndDate=" + edate + ", Page=" + PageIndex);
        HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostListMachineFault", param, handler,
                baseActivity, "故障处理");
    }

    /**
     * Parses the JSON reply, expecting a "Data" object that holds a "rows" array; each row becomes
     * one HandleFault.
     */
    ResponseHandler handler = new ResponseHandler() {
        protected void handleResponse(Message msg) {
            String responseText = msg.getData().getString("responseText");
            LogUtils.d("故障处理 === " + responseText);
            try {
                JSONObject object = new JSONObject(responseText);
                JSONObject data = object.getJSONObject("Data");
                JSONArray jarr = data.getJSONArray("rows");
                // Refresh clears the list before adding, so page 1 replaces the old rows;
                // load-more keeps them and appends.
                if (PageType == 0) {
                    listView.onRefreshComplete();
                    list.clear();
                } else if (PageType == 1) {
                    listView.onLoadComplete();
                }
                if (jarr.length() > 0) {
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject obj = jarr.optJSONObject(i);
                        HandleFault item = new HandleFault();
                        item.setName(obj.getString("Name"));
                        item.setPlaceName(obj.getString("PlaceName"));
                        item.setFaultDetail(obj.getString("FaultName"));
                        item.setFaultNum(obj.getString("FaultCode"));
                        // Trims the timestamp for display: "T" becomes a space and everything from
                        // the first dot is cut, so "…T10:20:30.123" ends as "… 10:20:30". A value
                        // without a dot is kept whole.
                        String date = obj.getString("Date").replace("T", " ").split("\\.")[0];
                        item.setDate(date);

                        list.add(item);
                    }
                    adapter.notifyDataSetChanged();
                    // Passes this page's row count to the list view, for example 0 when the page
                    // is empty.
                    listView.setResultSize(jarr.length());
                } else {
                    adapter.notifyDataSetChanged();
                    listView.setResultSize(0);
                }
            } catch (Exception e) {
                // Still ends the spinner so the list is not left in the refreshing or loading
                // state, then reports zero results.
                if (PageType == 0) {
                    listView.onRefreshComplete();
                } else if (PageType == 1) {
                    listView.onLoadComplete();
                }
                listView.setResultSize(0);
                adapter.notifyDataSetChanged();
                Log.e("ex", e.toString());
                Toast.makeText(myContext, "加载数据异常", Toast.LENGTH_LONG).show();
            }
        };
    };

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh: back to page 1 in replace mode.
        PageIndex = 1;
        PageType = 0;
        loadData(0, sDate, eDate);
    }

    @Override
    public void onLoad() {
        // Load-more: next page in append mode. For example, after pages 1 and 2 this asks for page
        // 3 and adds its rows after the existing ones.
        PageIndex = PageIndex + 1;
        PageType = 1;
        loadData(1, sDate, eDate);
    }

    /**
     * Shows a dialog with two DatePickers preset to sDate and eDate. On OK with a valid range, it
     * stores the new bounds, shows the activity's loading dialog and reloads.
     */
    private void InitPopupWindew() {
        final AlertDialog ad = new AlertDialog.Builder(myContext).create();
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.select_date_view);

        final Button butOk = (Button) window.findViewById(R.id.but_ok);
        final Button butCancel = (Button) window.findViewById(R.id.but_cancel);
        final DatePicker dpSDate = (DatePicker) window.findViewById(R.id.dp_sdate);
        final DatePicker dpEDate = (DatePicker) window.findViewById(R.id.dp_edate);

        Calendar cd = GetCalendarByString(sDate);
        // DatePicker months are zero-based like Calendar.MONTH, so the value is passed through
        // unchanged.
        dpSDate.init(cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                    }
                });

        cd = GetCalendarByString(eDate);
        dpEDate.init(cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                    }
                });

        butOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = false;
                // Compares year, then month, then day; flag is set only when the start date is
                // after the end date, so equal dates pass.
                if (dpSDate.getYear() > dpEDate.getYear()) {
                    flag = true;
                } else if (dpSDate.getYear() == dpEDate.getYear() && dpSDate.getMonth() > dpEDate.getMonth()) {
                    flag = true;
                } else if (dpSDate.getYear() == dpEDate.getYear() && dpSDate.getMonth() == dpEDate.getMonth()
                        && dpSDate.getDayOfMonth() > dpEDate.getDayOfMonth()) {
                    flag = true;
                }

                if (flag) {
                    Toast.makeText(myContext, "开始日期不能大于结束日期", Toast.LENGTH_LONG).show();
                } else {
                    // Adds 1 to the zero-based month and does not zero-pad, so month index 2 and
                    // day 5 become "-3-5".
                    sDate = String.valueOf(dpSDate.getYear()) + "-" + String.valueOf(dpSDate.getMonth() + 1) + "-"
                            + String.valueOf(dpSDate.getDayOfMonth());
                    eDate = String.valueOf(dpEDate.getYear()) + "-" + String.valueOf(dpEDate.getMonth() + 1) + "-"
                            + String.valueOf(dpEDate.getDayOfMonth());
                    baseActivity.showDialog(null, "正在加载数据...");

                    initDate();
                    ad.dismiss();
                }
            }
        });

        butCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    /**
     * Parses a "yyyy-MM-dd" string into a Calendar and falls back to the current time when parsing
     * fails. The empty-string check reads the sDate field, not the argument, so an empty sDate
     * gives the current time for either picker.
     */
    public Calendar GetCalendarByString(String date) {
        Calendar cd = Calendar.getInstance();
        Date date1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date1 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }

        cd.setTime(sDate.equalsIgnoreCase("") ? new Date() : date1);

        return cd;
    }
}
