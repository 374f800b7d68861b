/*
 * Shows the per-day revenue rows of a recent range of months and opens a detail screen for the
 * tapped day. init asks the server for the last three months. ObjectMessage turns the server rows
 * into display beans, appends them to list and gives them to a fresh adapter. three() and half()
 * empty the shared lists before asking again for three or six months, so rows from the previous
 * range are not added to the new ones.
 */
package pickerview.bigkoo.com.otoappsv.newPro.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.PostMachinedetailsBean;
import pickerview.bigkoo.com.otoappsv.bean.ProfitMonthBean;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewProfitActivity;
import pickerview.bigkoo.com.otoappsv.old.adapter.ProfitMonthAdapter;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 用途   月度收益
 */
@ContentView(R.layout.fragment_newprofit_month)
public class NewProfitMonthFragment extends BaseFragment {

    private final int POST = 1;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.hint)
    private TextView hint;
    /**
     * Accumulates rows across responses; only three() and half() empty it, so a second response
     * without one of them would append duplicates.
     */
    private ArrayList<ProfitMonthBean> list = new ArrayList<>();
    private ProfitMonthAdapter adapter;
    private String Syuan;
    private ArrayList<PostMachinedetailsBean> beans;

    @Override
    protected void init() {
        Syuan = getString(R.string.yuan);
        getData(3);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is created only when the first successful response arrives, so rows
                // exist to tap only after that; the same date goes out as both sDate and eDate,
                // limiting the detail screen to that one day.
                ProfitMonthBean bean = adapter.getList().get(position);
                Bundle bundle = new Bundle();
                bundle.putDouble("weixin", bean.getWeiXin());
                bundle.putDouble("alipay", bean.getAliPay());
                bundle.putDouble("money", bean.getCoinToMoney());
                bundle.putDouble("adv", bean.getAdv());
                bundle.putString("name", getResources().getString(R.string.revenue_details));
                bundle.putString("title", bean.getDate() + getString(R.string.zongshouyi));
                bundle.putString("sDate", bean.getDate());
                bundle.putString("eDate", bean.getDate());
                Util.goActivity(mContext, NewProfitActivity.class, bundle, false);
            }
        });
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
                        // Expects the rows array under Data.businessData.rows; a missing key
                        // throws JSONException, which is caught below and leaves the list
                        // unchanged.
                        beans = gson.fromJson(json.getJSONObject("Data").getJSONObject("businessData").getJSONArray("rows").toString(),
                                new TypeToken<ArrayList<PostMachinedetailsBean>>() {
                                }.getType());
                        for (PostMachinedetailsBean bean : beans) {
                            ProfitMonthBean rmBean = new ProfitMonthBean();
                            // Skips the summary row dated "合计", so only dated rows are listed.
                            if (!bean.getDate().equals("合计")) {
                                // Keeps the first ten characters, the yyyy-MM-dd part of a longer
                                // timestamp; the date string must be at least ten characters long.
                                String date = bean.getDate().substring(0, 10);
                                rmBean.setDate(date);
                                // The total is the sum of the four channel amounts, e.g. 10 + 5 +
                                // 3 + 2 gives 20.
                                rmBean.setMoney(bean.getWzf_s() + bean.getZfb_s() + bean.getXj_s() + bean.getAdvertCoinQty());
                                rmBean.setWeiXin(bean.getWzf_s());
                                rmBean.setAliPay(bean.getZfb_s());
                                rmBean.setAdv(bean.getAdvertCoinQty());
                                rmBean.setCoinToMoney(bean.getXj_s());
                                list.add(rmBean);
                            }
                        }

                        // A new adapter is built on every response and filled from the whole
                        // accumulated list.
                        adapter = new ProfitMonthAdapter(mContext);
                        listView.setAdapter(adapter);
                        adapter.addList(list);
                        adapter.notifyDataSetChanged();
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
     * The argument is a count of months, passed negated as the offset from today for the start
     * date; today is always the end date.
     */
    private void getData(int date) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Page", "1");
        // Page 1 with 999 rows fetches the whole range in one request.
        map.put("Rows", "999");
        map.put("EndDate", Util.getCurrentTime("yyyy-MM-dd"));
        map.put("StartDate", Util.getDateStrMonth(Util.getCurrentTime("yyyy-MM-dd"), -date));
        HttpPost("PostBusinessdetails", map, POST);
    }

    public void three() {
        list.clear();
        if (beans != null) {
            beans.clear();
        }
        LogUtils.d(list.size() + "click");
        getData(3);
        // The hint is updated at once, before any reply arrives.
        hint.setText(getResources().getString(R.string.pro_month));
    }

    public void half() {
        list.clear();
        if (beans != null) {
            beans.clear();
        }
        LogUtils.d(list.size() + "click");
        getData(6);
        hint.setText(getResources().getString(R.string.pro_half));
    }
}
