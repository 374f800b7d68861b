/*
 * Lists payment-warning rows for a date range, fetched by POST from "PostCatch" and decoded with
 * Gson into CatchVO. Tapping a row opens a detail screen. loadData records the request mode in
 * what and sets PageIndex. The asynchronous handler then uses what to replace or append rows in
 * the static list shared with ErrorAdapter. The context, the list and the tapped index are static
 * so the static itemClick can reach them, which means every instance shares them. Two more
 * handlers read MsgID replies: one reloads the list, and the other opens
 * AlipayOrderRefundActivity, whose result triggers a reload through onActivityResult.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.bean.CatchVO;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.HttpConnectionUtil;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ResponseHandler;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.Activity_RefundDetails;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.AlipayOrderRefundActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter.ErrorAdapter;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.swipeMenuListview.SwipeMenuListView;
import pickerview.bigkoo.com.otoappsv.utils.common;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

public class WarningPayFragment extends Fragment implements View.OnClickListener, AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener {
    private SwipeMenuListView listView;
    /**
     * Static so itemClick can build intents; each onCreateView overwrites it with the latest
     * inflater context.
     */
    static Context myContext;
    MyBaseActivity baseActivity;
    private static final int UPDATE_STOCK = 2;
    private final static int SCANNIN_GREQUEST_CODE_UP = 1;
    private static final int SCANNIN_GREQUEST_CODE_ADD = 3;
    /**
     * Last tapped position exactly as the click listener reports it, before the one-step shift
     * done in itemClick.
     */
    static int index;
    private String cNumber = "";
    private int PageIndex = 1;
    /**
     * Mode of the last request: 0 is refresh and 1 is load-more. The handler reads it when a reply
     * arrives, so a second request sent before the first reply changes how the first reply is
     * applied.
     */
    private int what;
    private ErrorAdapter adapter;
    /**
     * Static, so the rows outlive fragment re-creation and are shared by every instance; the
     * adapter wraps this same list.
     */
    private static List<CatchVO.Row> list = new ArrayList<>();
    /**
     * Initial range comes from common helpers applied to the current date; the dialog replaces
     * both values with "yyyy-M-d" strings.
     */
    private String sDate = common.getBeforeDate(new Date(), 15);
    private String eDate = common.getDateToString(new Date());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.error_main, container, false);
        myContext = inflater.getContext();
        // The host must be a MyBaseActivity; it is handed to the HTTP helper and opens and closes
        // the loading dialog.
        baseActivity = (MyBaseActivity) myContext;
        listView = (SwipeMenuListView) view.findViewById(R.id.cc_listview);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        adapter = new ErrorAdapter(myContext, list);
        listView.setAdapter(adapter);
        initDate();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the raw list-view position on unchanged; itemClick subtracts one before
                // indexing the list.
                index = position;
                itemClick(position);
            }
        });

        return view;
    }

    private void initDate() {
        // Refresh mode: loadData(0) resets to page 1, and the reply replaces the list.
        loadData(0);
    }

    /**
     * cwhat 0 resets PageIndex to 1, 1 advances it, and any other value leaves it. For example, a
     * refresh followed by two load-mores requests pages 1, 2 and 3.
     */
    private void loadData(final int cwhat) {
        what = cwhat;
        switch (cwhat) {
        case 0:
            PageIndex = 1;
            break;
        case 1:
            PageIndex = PageIndex + 1;
            break;
        default:
            break;
        }
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
        param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
        param.add(new BasicNameValuePair("AppNumber", "200003A")); // 应用编号
        param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
        param.add(new BasicNameValuePair("StartDate", sDate));
        param.add(new BasicNameValuePair("EndDate", eDate));
        param.add(new BasicNameValuePair("Page", String.valueOf(PageIndex)));
        param.add(new BasicNameValuePair("Rows", String.valueOf(ActionURL.PAGE_COUNT)));
        // The reply goes to handler; the activity and the label are passed to the HTTP helper.
        HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostCatch", param, handler, baseActivity,
                "退款警告");
    }

    ResponseHandler handler = new ResponseHandler() {
        protected void handleResponse(Message msg) {
            String responseText = msg.getData().getString("responseText");
            Gson gson = new Gson();
            try {

                List<CatchVO.Row> rows = null;
                // Deserializes the whole reply into CatchVO; any exception thrown while reading it
                // below is handled by the catch block.
                CatchVO response = gson.fromJson(responseText, new TypeToken<CatchVO>() {
                }.getType());
                switch (what) {
                // Refresh: stops the spinner, drops the old rows and adds page 1.
                case 0:
                    listView.onRefreshComplete();
                    list.clear();
                    rows = response.getData().getCatchData().getRows();
                    Log.e("rows", responseText);
                    list.addAll(rows);
                    break;
                // Load-more: stops the footer spinner and appends the next page after the existing
                // rows.
                case 1:
                    listView.onLoadComplete();
                    rows = response.getData().getCatchData().getRows();
                    list.addAll(rows);
                    break;
                }
                // Reports this page's size to the list view, for example 0 for an empty page.
                listView.setResultSize(rows.size());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Ends whichever spinner is active and reports zero results, so the list does not
                // stay in a loading state; rows already in the list are kept.
                switch (what) {
                case 0:
                    listView.onRefreshComplete();
                    break;
                case 1:
                    listView.onLoadComplete();
                    break;
                }
                listView.setResultSize(0);
                adapter.notifyDataSetChanged();
                Toast.makeText(myContext, "加载数据异常", Toast.LENGTH_LONG).show();
            }
        };
    };

    /**
     * Reads MsgID from the reply. A value of 1 shows a success toast and reloads page 1, -1 shows
     * the server's MsgText, and other values show nothing. The finally block always closes the
     * activity's loading dialog, even after a JSON error.
     */
    ResponseHandler WXPHandler = new ResponseHandler() {
        protected void handleResponse(Message msg) {
            String responseText = msg.getData().getString("responseText");
            try {
                JSONObject json = new JSONObject(responseText);
                if (json.getInt("MsgID") == 1) {
                    Toast.makeText(myContext, "退出成功！", Toast.LENGTH_LONG).show();
                    initDate();
                } else if (json.getInt("MsgID") == -1) {
                    Toast.makeText(myContext, json.getString("MsgText"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(myContext, "数据异常", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } finally {
                baseActivity.dismissDialog();
            }
        };
    };

    /**
     * When MsgID is 1, passes the Data string to AlipayOrderRefundActivity as the HTML_DATA extra
     * with request code 0, so onActivityResult reloads the list when that screen returns. Other
     * MsgID values and JSON errors only close the loading dialog.
     */
    ResponseHandler ALPHandler = new ResponseHandler() {
        protected void handleResponse(Message msg) {
            String responseText = msg.getData().getString("responseText");
            try {
                JSONObject json = new JSONObject(responseText);
                if (json.getInt("MsgID") == 1) {
                    String data = json.getString("Data");
                    Intent intent = new Intent();
                    intent.setClass(myContext, AlipayOrderRefundActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP: if the target already runs in the task, the
                    // activities above it are finished instead of a new copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("HTML_DATA", data);
                    startActivityForResult(intent, 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                baseActivity.dismissDialog();
            }
        };
    };

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Shows a dialog with start and end DatePickers preset from sDate and eDate. On OK with a
     * valid range, it stores the bounds, shows the loading dialog and reloads page 1.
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
        // DatePicker and Calendar both use zero-based months, so the month passes through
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
                // Compares year, then month, then day; flag is set only when the start is after
                // the end, so equal dates are accepted.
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
                    // Adds 1 to the zero-based month without zero-padding, so month index 10 and
                    // day 7 become "-11-7".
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
     * Parses "yyyy-MM-dd" into a Calendar and uses the current time when parsing fails. The empty
     * check reads the sDate field rather than the argument, so an empty sDate yields the current
     * time for both pickers.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, used when the refund screen is launched, reloads; resultCode is not
        // checked, so any return from that screen refreshes the list.
        switch (requestCode) {
        case 0:
            initDate();
            break;
        }

    }

    @Override
    public void onLoad() {
        // Load-more: loadData(1) advances PageIndex by one and appends the reply.
        loadData(1);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh: loadData(0) resets to page 1 and replaces the list.
        loadData(0);
    }

    /**
     * Opens Activity_RefundDetails for the row at position - 1, so position 1 maps to list index
     * 0. Nothing happens when the list is empty. Static, so it relies on the static myContext and
     * list.
     */
    public static void itemClick(int position) {
        Intent intent = new Intent(myContext, Activity_RefundDetails.class);
        if (list.size() > 0) {
            // The click position is one ahead of the list index; position 0 would give index -1.
            CatchVO.Row row = list.get(position - 1);
            // Copies the row's display fields into extras for the detail screen, keyed "playName",
            // "amount", "date", "orderId" and "payNum".
            intent.putExtra("playName", row.getPlayName());
            intent.putExtra("amount", row.getAmount());
            intent.putExtra("date", row.getDate());
            intent.putExtra("orderId", row.getOrderNo());
            intent.putExtra("payNum", row.getMemberAccount());
            myContext.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Both initDate and loadData(0) request page 1 in refresh mode, so each resume sends two
        // requests, and each reply replaces the list.
        initDate();
        super.onResume();
        loadData(0);
    }
}
