/*
 * Fetches revenue rows for a recent date window from PostBusinessdetails, shows a summary taken
 * from the last row in five TextViews, and lists the remaining rows by day. init loads the
 * currency suffix, creates the adapter, requests page 1 with up to 100 rows and registers the
 * click handler. The reply arrives in ObjectMessage under request code 1. Each row other than "合计"
 * becomes a ProfitMonthBean. A tap opens ProfitActivity with that row's amounts and its own day as
 * both start and end.
 */
package pickerview.bigkoo.com.otoappsv.old.fragment;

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
import pickerview.bigkoo.com.otoappsv.old.activity.ProfitActivity;
import pickerview.bigkoo.com.otoappsv.old.adapter.ProfitMonthAdapter;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.fragment_profit_month)
public class ProfitMonthFragment extends BaseFragment {
    @ViewInject(R.id.listView)
    private ListView listView;
    /**
     * Request code that pairs the HttpPost call in init with its reply in ObjectMessage.
     */
    private final int POST = 1;
    private ProfitMonthAdapter adapter;
    private ArrayList<ProfitMonthBean> list = new ArrayList<>();
    /**
     * Currency suffix read from R.string.yuan in init before the request is sent, and appended to
     * four of the five summary amounts.
     */
    private String Syuan;
    @ViewInject(R.id.tvWeiXin)
    TextView tvWeiXin;
    @ViewInject(R.id.tvAilPay)
    TextView tvAilPay;
    @ViewInject(R.id.tvMoney)
    TextView tvMoney;
    @ViewInject(R.id.tvAdv)
    TextView tvAdv;
    @ViewInject(R.id.tvTotal)
    TextView tvTotal;

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case POST:
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    if (json.getInt("MsgID") == 1) {
                        Gson gson = new Gson();
                        ArrayList<PostMachinedetailsBean> beans = gson.fromJson(
                                json.getJSONObject("Data").getJSONObject("businessData").getJSONArray("rows").toString(),
                                new TypeToken<ArrayList<PostMachinedetailsBean>>() {
                                }.getType()
                        );
                        // With two or more rows, the last one is read as the summary; with zero or
                        // one row, the summary TextViews keep whatever text they had.
                        if (beans.size() > 1) {
                            PostMachinedetailsBean b = beans.get(beans.size() - 1);
                            // The total is Wzf_s + Zfb_s + Xj_s + AdvertCoinQty, e.g. 20 + 8 + 4 +
                            // 0 = 32, formatted by Util.getDecimalPoint2.
                            double total = b.getWzf_s() + b.getZfb_s() + b.getXj_s() + b.getAdvertCoinQty();
                            // tvTotal gets the formatted number without the Syuan suffix, unlike
                            // the four lines below.
                            tvTotal.setText(Util.getDecimalPoint2(total));
                            tvWeiXin.setText(Util.getDecimalPoint2(b.getWzf_s()) + Syuan);
                            tvAilPay.setText(Util.getDecimalPoint2(b.getZfb_s()) + Syuan);
                            tvMoney.setText(Util.getDecimalPoint2(b.getXj_s()) + Syuan);
                            tvAdv.setText(Util.getDecimalPoint2(b.getAdvertCoinQty()) + Syuan);
                        }
                        for (PostMachinedetailsBean bean : beans) {
                            ProfitMonthBean rmBean = new ProfitMonthBean();
                            // The row dated "合计" is kept out of the list, so when it is the last
                            // row it appears only in the summary.
                            if (!bean.getDate().equals("合计")) {
                                // Only the first ten characters of the date are kept. A date
                                // shorter than ten characters throws
                                // StringIndexOutOfBoundsException, which the JSONException handler
                                // does not catch.
                                String date = bean.getDate().substring(0, 10);
                                rmBean.setDate(date);
                                rmBean.setMoney(bean.getWzf_s() + bean.getZfb_s() + bean.getXj_s() + bean.getAdvertCoinQty());
                                rmBean.setWeiXin(bean.getWzf_s());
                                rmBean.setAliPay(bean.getZfb_s());
                                rmBean.setAdv(bean.getAdvertCoinQty());
                                // Xj_s is stored as coinToMoney and travels to ProfitActivity
                                // under the key "money".
                                rmBean.setCoinToMoney(bean.getXj_s());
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
        // Syuan must be set here, before HttpPost, because ObjectMessage appends it to the summary
        // text.
        Syuan = getString(R.string.yuan);
        adapter = new ProfitMonthAdapter(mContext);
        listView.setAdapter(adapter);
        HashMap<String, String> map = new HashMap<>();
        // Only page 1 with at most 100 rows is requested, so rows past the hundredth are not
        // fetched.
        map.put("Page", "1");
        map.put("Rows", "100");
        map.put("EndDate", Util.getCurrentTime("yyyy-MM-dd"));
        // StartDate comes from Util.getDateStr applied to today with 30; EndDate is today.
        map.put("StartDate", Util.getDateStr(Util.getCurrentTime("yyyy-MM-dd"), 30));
        HttpPost("PostBusinessdetails", map, POST);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProfitMonthBean bean = adapter.getList().get(position);
                Bundle bundle = new Bundle();
                bundle.putDouble("weixin", bean.getWeiXin());
                bundle.putDouble("alipay", bean.getAliPay());
                bundle.putDouble("money", bean.getCoinToMoney());
                bundle.putDouble("adv", bean.getAdv());
                bundle.putString("title", bean.getDate() + getString(R.string.zongshouyi));
                // Start and end are the same day, so the detail screen covers just that row's day.
                bundle.putString("sDate", bean.getDate());
                bundle.putString("eDate", bean.getDate());
                Util.goActivity(mContext, ProfitActivity.class, bundle, false);
            }
        });
    }


}
