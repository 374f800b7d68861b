/*
 * Fetches revenue totals per period for recent months, lists them one row per period, and opens
 * ProfitActivity for a tapped row. init creates the adapter, sends a PostGetBusiness request with
 * Collect 3 and a date range, and registers the click handler. The reply comes back later through
 * ObjectMessage under request code 100. ObjectMessage turns each row except the one dated "合计"
 * into a ProfitMonthBean and hands the collected list to the adapter. The click handler reads
 * those beans back from the adapter by position.
 */
package pickerview.bigkoo.com.otoappsv.old.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import pickerview.bigkoo.com.otoappsv.bean.PostGetBusinessBean;
import pickerview.bigkoo.com.otoappsv.bean.ProfitMonthBean;
import pickerview.bigkoo.com.otoappsv.old.activity.ProfitActivity;
import pickerview.bigkoo.com.otoappsv.old.adapter.ProfitHalfYearAdapter;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 近6个月的收入
 */
@ContentView(R.layout.fragment_profit_half_year)
public class ProfitHalfYearFragment extends BaseFragment {
    @ViewInject(R.id.listView)
    private ListView listView;
    /**
     * Request code passed to HttpPost and compared with msg.what in ObjectMessage to pick out this
     * reply.
     */
    private final int PostGetBusiness = 100;
    private ProfitHalfYearAdapter adapter;
    /**
     * Converted rows are appended here, and the whole list is then given to adapter.addList.
     */
    private ArrayList<ProfitMonthBean> list = new ArrayList<>();

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case PostGetBusiness:
                String ret = (String) msg.obj;
                Log.e("TAG", ret);
                try {
                    JSONObject json = new JSONObject(ret);
                    // Only MsgID 1 counts as success; any other value leaves the list untouched. A
                    // missing key throws JSONException, which is only printed.
                    if (json.getInt("MsgID") == 1) {
                        Gson gson = new Gson();
                        ArrayList<PostGetBusinessBean> beans = gson.fromJson(
                                json.getJSONObject("Data").getJSONArray("rows").toString(),
                                new TypeToken<ArrayList<PostGetBusinessBean>>() {
                                }.getType()
                        );
                        for (PostGetBusinessBean bean : beans) {
                            ProfitMonthBean rmBean = new ProfitMonthBean();
                            // The row dated "合计" is left out, so the list holds only per-period
                            // rows.
                            if (!bean.getDate_s().equals("合计")) {
                                rmBean.setDate(bean.getDate_s());
                                // The row total is the sum of RevenueWX, RevenueZFB, RevenueCASH
                                // and AdvertCoinQty, e.g. 10 + 5 + 2.5 + 1 = 18.5.
                                rmBean.setMoney(bean.getRevenueWX() + bean.getRevenueZFB() + bean.getRevenueCASH() + bean.getAdvertCoinQty());
                                rmBean.setWeiXin(bean.getRevenueWX());
                                rmBean.setAliPay(bean.getRevenueZFB());
                                rmBean.setAdv(bean.getAdvertCoinQty());
                                // Cash revenue is kept as coinToMoney, which the click handler
                                // sends on under the key "money".
                                rmBean.setCoinToMoney(bean.getRevenueCASH());
                                list.add(rmBean);
                            }
                        }
                        adapter.addList(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void init() {
        // The adapter is created and attached before the request goes out, so ObjectMessage has an
        // adapter to fill when the reply arrives.
        adapter = new ProfitHalfYearAdapter(mContext);
        listView.setAdapter(adapter);
        HashMap<String ,String>map = new HashMap<>();
        map.put("Collect","3");
        // BeginDate comes from Util.getDateStrMonth applied to today with -6; EndDate is today;
        // both use the yyyy-MM-dd form.
        map.put("BeginDate", Util.getDateStrMonth(Util.getCurrentTime("yyyy-MM-dd"), -6));
        map.put("EndDate", Util.getCurrentTime("yyyy-MM-dd"));
        HttpPost("PostGetBusiness",map,PostGetBusiness);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used as the index into the adapter's list with no offset.
                ProfitMonthBean bean = adapter.getList().get(position);
                Bundle bundle = new Bundle();
                bundle.putDouble("weixin", bean.getWeiXin());
                bundle.putDouble("alipay", bean.getAliPay());
                bundle.putDouble("money", bean.getCoinToMoney());
                bundle.putDouble("adv", bean.getAdv());
                bundle.putString("title", bean.getDate() + getString(R.string.zongshouyi));
                // Spaces are removed from the period label and "-01" is appended to form a start
                // day, from which Util.getMonthEndDate derives the end day.
                String sdate = bean.getDate().replace(" ", "") + "-01";
                String edate = Util.getMonthEndDate(sdate);
                bundle.putString("sDate", sdate);
                bundle.putString("eDate", edate);
                Util.goActivity(mContext, ProfitActivity.class, bundle, false);
            }
        });
    }
}
