/*
 * Shows the user's paged withdrawal records in an AutoListView with pull-to-refresh and load-more,
 * plus the total withdrawn in the already text. init starts both requests and attaches the
 * adapter. onRefresh and onLoad go through bindData, which sets pageIndex and re-requests a page.
 * ObjectMessage replaces the adapter's rows when pageIndex is 1 and appends them when it is above
 * 1. pageIndex is the shared state that tells a refresh reply from a load-more reply.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.CashAmountSumBean;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.bean.RecordBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

@ContentView(R.layout.activity_newrecord)
public class NewRecordActivity extends BaseActivity implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener {

    /**
     * Tags for the page request and the sum request; ObjectMessage switches on msg.what against
     * them.
     */
    private static final int TIXIAN = 0x01;
    private static final int TIXIANALL = 0x02;
    @ViewInject(R.id.record_list)
    private AutoListView record;
    @ViewInject(R.id.already)
    private TextView already;
    /**
     * One-based page number sent as Page. A value of 1 means the reply replaces the rows, and a
     * value above 1 means it is appended.
     */
    private int pageIndex = 1;
    private MyAdapter mAdapter;
    /**
     * Holds only the most recently parsed page, not the full list shown.
     */
    private ArrayList<RecordBean> list;

    @Override
    public void onClick(View v) {
    }

    /**
     * The page request goes through HttpPostWitoutDialog and the sum request through HttpPost.
     * Both are sent before the adapter and the listeners are attached.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.mentioned_record);
        recode();
        tixian();
        mAdapter = new MyAdapter(this);
        record.setAdapter(mAdapter);
        record.setOnLoadListener(this);
        record.setOnRefreshListener(this);

        record.setDividerHeight(0);
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case TIXIAN:
                String tixian = (String) msg.obj;
                try {
                    JSONObject jo = new JSONObject(tixian);
                    JSONObject data = jo.getJSONObject("Data");
                    Gson gson = new Gson();
                    // Data.UnionPayOrder is itself a JSON string, so it is read with getString and
                    // then parsed by Gson. A TypeToken supplies the element type, which a plain
                    // class literal can't carry.
                    list = gson.fromJson(data.getString("UnionPayOrder"), new TypeToken<ArrayList<RecordBean>>() {
                    }.getType());
                    // For example, after two onLoad calls pageIndex is 3, so page 3 is appended
                    // and the load-more state ends. After a refresh, pageIndex is 1 and the page
                    // replaces the rows.
                    if (pageIndex > 1) {
                        mAdapter.addList(list);
                        record.onLoadComplete();
                    } else {
                        mAdapter.setList(list);
                        record.onRefreshComplete();
                    }
                    // Reports this page's size, counting a null parse as 0.
                    record.setResultSize(list == null ? 0 : list.size());
                    // An empty page toasts no_data, including a load-more request past the last
                    // page.
                    if (list == null || list.size() == 0) {
                        SToast(getResources().getString(R.string.no_data));
                    }
                } catch (JSONException e) {
                    // A reply without Data (an error reply) ends the refresh or load and shows the
                    // server's message.
                    record.onRefreshComplete();
                    // Both completions are called because pageIndex alone doesn't say whether a
                    // refresh or a load was pending if parsing failed.
                    record.onLoadComplete();
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                    e.printStackTrace();
                }
                break;
            case TIXIANALL:
                String tixianall = (String) msg.obj;
                Gson gson = new Gson();
                ErrorBean error = gson.fromJson(tixianall, ErrorBean.class);
                // MsgID 1 marks success; any other value shows the server message and leaves the
                // total text as it was.
                if (error.getMsgID() == 1) {
                    try {
                        JSONObject jo = new JSONObject(tixianall);
                        String data = jo.getString("Data");
                        CashAmountSumBean amountSumBean = gson.fromJson(data, CashAmountSumBean.class);
                        // A missing sum shows as ￥0.00. Otherwise the value's string form follows
                        // the ￥ sign unchanged.
                        if (amountSumBean.getCashAmountSum() == null) {
                            already.setText("￥0.00");
                        } else {
                            already.setText("￥" + amountSumBean.getCashAmountSum());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
        }
    }

    /**
     * Requests page pageIndex with ActionURL.PAGE_COUNT rows, tagged TIXIAN.
     */
    private void recode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("Page", String.valueOf(pageIndex));
        map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));
        HttpPostWitoutDialog("PostUnionPayOrder", map, TIXIAN);
    }

    private void tixian() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        HttpPost("PostUnionPayOrderSum", map, TIXIANALL);
    }

    /**
     * Type 0 resets to page 1 and type 1 advances one page. Any other value re-requests the
     * current page. pageIndex moves before the reply arrives, so a failed load-more still leaves
     * it advanced.
     */
    private void bindData(int loadType) {
        switch (loadType) {
            case 0:
                pageIndex = 1;
                break;
            case 1:
                pageIndex++;
                break;
        }
        recode();
    }

    @Override
    public void onRefresh() {
        bindData(0);
    }

    @Override
    public void onLoad() {
        bindData(1);
    }

    public final class ViewHolder {
        public TextView record_name;
        public TextView record_money;
        public TextView record_status;
        public TextView record_time;
    }

    private class MyAdapter extends MyBaseAdapter<RecordBean> {

        public MyAdapter(Context c) {
            super(c);
        }

        /**
         * Rows read the activity's list field by position, and each row shows the bank name,
         * amount, date and status.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_newrecord_list, null);
                holder = new ViewHolder();
                holder.record_name = (TextView) convertView.findViewById(R.id.record_name);
                holder.record_money = (TextView) convertView.findViewById(R.id.record_money);
                holder.record_status = (TextView) convertView.findViewById(R.id.record_status);
                holder.record_time = (TextView) convertView.findViewById(R.id.record_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.record_name.setText(list.get(position).getCMBCRTBNK());
            holder.record_money.setText(list.get(position).getAmount() + getResources().getString(R.string.main_yuan));
            // The server's date separates date and time with 'T'. It is replaced by a space before
            // Util.convertDate gets the yyyy-MM-dd HH:mm:ss pattern.
            holder.record_time.setText(Util.convertDate(list.get(position).getDate().replace("T", " "),
                    "yyyy-MM-dd HH:mm:ss"));
            //提现状态
            int type = list.get(position).getStatus();
            // Status codes 0 to 4 map to the strings record1 to record5. Any other code sets no
            // text, so a recycled row keeps its previous status.
            if (type == 0) {
                holder.record_status.setText(mContext.getResources().getString(R.string.record1));
            } else if (type == 1) {
                holder.record_status.setText(mContext.getResources().getString(R.string.record2));
            } else if (type == 2) {
                holder.record_status.setText(mContext.getResources().getString(R.string.record3));
            } else if (type == 3) {
                holder.record_status.setText(mContext.getResources().getString(R.string.record4));
            } else if (type == 4) {
                holder.record_status.setText(mContext.getResources().getString(R.string.record5));
            }

            return convertView;
        }
    }
}
