/*
 * Shows profit statistics for a date range that ends today. The range starts at an offset of -3 or
 * -6 applied by Util.getDateStrMonth, chosen by two tabs. Each tab click, and init once with -3,
 * sends a PostBusinessdetails request. ObjectMessage then fills the total and four channel labels
 * from the last returned row. The same click also calls three() or half() on both child fragments
 * that the inner pager adapter shows. Those two children are created in init before the adapter,
 * which reads them from the outer fields.
 */
package pickerview.bigkoo.com.otoappsv.newPro.fragment;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.PostMachinedetailsBean;
import pickerview.bigkoo.com.otoappsv.utils.Util;

//盈利统计
@ContentView(R.layout.frgament_newprofit_statistics_time)
public class NewProfitStatisticsTimeFragment extends BaseFragment {

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    /**
     * Both children are built in init and shared between the pager adapter's list and myOnclick,
     * which calls them on every tab click.
     */
    private NewProfitMonthFragment profitMonthFragment;
    private NewProfitHalfYearFragment profitHalfYearFragment;
    private NewProfitStatisticsPagerAdapter profitStatisticsPagerAdapter;

    @ViewInject(R.id.month)
    private TextView month;
    @ViewInject(R.id.half_year)
    private TextView half_year;

    @ViewInject(R.id.month_img)
    private ImageView month_img;
    @ViewInject(R.id.half_year_img)
    private ImageView half_year_img;

    @ViewInject(R.id.tvTotal)
    private TextView tvTotal;
    @ViewInject(R.id.tvWeiXin)
    private TextView tvWeiXin;
    @ViewInject(R.id.tvAilPay)
    private TextView tvAilPay;
    @ViewInject(R.id.tvMoney)
    private TextView tvMoney;
    @ViewInject(R.id.tvAdv)
    private TextView tvAdv;

    private ArrayList<PostMachinedetailsBean> beans;
    /**
     * Unit suffix read once in init; the four channel labels get it appended, tvTotal does not.
     */
    private String Syuan;
    /**
     * Holds the range of the latest request; each tab click overwrites both before calling
     * getData.
     */
    private String sDate,eDate;
    /**
     * Message code for the PostBusinessdetails reply, matched in ObjectMessage.
     */
    private final int POST = 1;

    /**
     * R.id.one selects the -3 offset and highlights the month tab; R.id.three selects -6 and
     * highlights the half-year tab.
     */
    @Event({R.id.one,R.id.three})
    private void myOnclick(View v) {

        switch (v.getId()) {
            case R.id.one: //三个月
                sDate=Util.getDateStrMonth(Util.getCurrentTime("yyyy-MM-dd"),-3);
                eDate=Util.getCurrentTime("yyyy-MM-dd");
                getData(sDate,eDate);

                half_year.setTextColor(getResources().getColor(R.color.color_585858));
                month.setTextColor(getActivity().getResources().getColor(R.color.color_f05c28));
                month_img.setVisibility(View.VISIBLE);
                half_year_img.setVisibility(View.GONE);
                // Both children receive the same call, so they switch together, not only the
                // visible page.
                profitMonthFragment.three();
                profitHalfYearFragment.three();

                break;
            case R.id.three: //六个月
                sDate=Util.getDateStrMonth(Util.getCurrentTime("yyyy-MM-dd"),-6);
                eDate=Util.getCurrentTime("yyyy-MM-dd");
                getData(sDate,eDate);

                half_year.setTextColor(getActivity().getResources().getColor(R.color.color_f05c28));
                month.setTextColor(getResources().getColor(R.color.color_585858));
                month_img.setVisibility(View.GONE);
                half_year_img.setVisibility(View.VISIBLE);
                profitMonthFragment.half();
                profitHalfYearFragment.half();
                break;
        }
    }

    @Override
    protected void init() {
        // The children must exist before the adapter is constructed, because its constructor
        // copies these fields into its list; a different order would put nulls in the pager.
        profitMonthFragment = new NewProfitMonthFragment();
        profitHalfYearFragment = new NewProfitHalfYearFragment();

        profitStatisticsPagerAdapter = new NewProfitStatisticsPagerAdapter(getFragmentManager(), mContext);

        viewPager.setAdapter(profitStatisticsPagerAdapter);
        viewPager.setOnPageChangeListener(onPageChangeListener);

        Syuan=getString(R.string.yuan);


        // Starts with the same -3 range as the R.id.one tab, so the first data shown matches that
        // tab's default highlight.
        sDate=Util.getDateStrMonth(Util.getCurrentTime("yyyy-MM-dd"),-3);
        eDate=Util.getCurrentTime("yyyy-MM-dd");
        getData(sDate,eDate);

    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case POST://获取数据结果
                // The reply text for the POST request arrives as a String in msg.obj.
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    // Any MsgID other than 1 leaves all labels unchanged.
                    if (json.getInt("MsgID") == 1) {
                        Gson gson = new Gson();

                        JSONObject data = json.getJSONObject("Data");
                        JSONObject businessData = data.getJSONObject("businessData");
                        JSONArray rows = businessData.getJSONArray("rows");

                        // Parses the rows array into a list of PostMachinedetailsBean via a Gson
                        // TypeToken, since the element type is generic.
                        beans = gson.fromJson(rows.toString(), new TypeToken<ArrayList<PostMachinedetailsBean>>() {
                        }.getType());

                        // At least two rows are needed; with zero or one row the labels keep their
                        // previous text.
                        if (beans.size() > 1) {
                            PostMachinedetailsBean b = beans.get(beans.size() - 1); //最后一天的数据统计

                            // Sums the four channels of the last row, e.g. wzf 10.5 + zfb 4 + xj
                            // 20 + advert 1.5 gives 36.0 before formatting.
                            double total=b.getWzf_s()+b.getZfb_s()+b.getXj_s()+b.getAdvertCoinQty();

                            tvTotal.setText(Util.getDecimalPoint2(total));
                            tvWeiXin.setText(Util.getDecimalPoint2(b.getWzf_s()) + Syuan);
                            tvAilPay.setText(Util.getDecimalPoint2(b.getZfb_s()) + Syuan);
                            tvMoney.setText(Util.getDecimalPoint2(b.getXj_s()) + Syuan);
                            tvAdv.setText(Util.getDecimalPoint2(b.getAdvertCoinQty()) + Syuan);
                        }
                    }
                } catch (JSONException e) {
                    // JSON structure errors such as a missing Data, businessData or rows key end
                    // up here and only print the stack trace.
                    e.printStackTrace();
                }
                break;
        }
    }


    private void getData(String sDate,String eDate){
        HashMap<String, String> map = new HashMap<>();
        map.put("Page", "1");
        // Asks for page 1 with up to 100 rows, so the last row is the last of those 100.
        map.put("Rows", "100");
        map.put("EndDate", eDate);
        map.put("StartDate", sDate);
        HttpPost("PostBusinessdetails", map, POST);
    }
    /**
     * All three callbacks are empty, so swiping pages does not change the tab highlight; only
     * myOnclick does.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Inner class, so its constructor can read the outer fragment's child fields directly.
     */
    public class NewProfitStatisticsPagerAdapter extends FragmentPagerAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        /**
         * Fixed order: index 0 is the month fragment and index 1 the half-year fragment; getItem
         * and getCount both rely on this list.
         */
        public ArrayList<BaseFragment> list;

        public NewProfitStatisticsPagerAdapter(FragmentManager fm, Context mContext) {
            super(fm);
            this.mContext = mContext;
            mLayoutInflater = LayoutInflater.from(mContext);
            list = new ArrayList<>();
            list.add(profitMonthFragment);
            list.add(profitHalfYearFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
