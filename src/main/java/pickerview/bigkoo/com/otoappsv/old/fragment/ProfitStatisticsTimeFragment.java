/*
 * Hosts a two-page ViewPager under a pair of tab labels, with the pages supplied by
 * ProfitStatisticsPagerAdapter. A click on month or half_year scrolls smoothly to page 0 or page
 * 1. The page-change listener then recolours both labels and swaps the title background, so the
 * tab look follows swipes as well as clicks. No request is sent, so ObjectMessage ignores every
 * message.
 */
package pickerview.bigkoo.com.otoappsv.old.fragment;

import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.old.adapter.ProfitStatisticsPagerAdapter;

/**
 * 收益统计 时间汇总
 */
@ContentView(R.layout.frgament_profit_statistics_time)
public class ProfitStatisticsTimeFragment extends BaseFragment {
    private ProfitStatisticsPagerAdapter profitStatisticsPagerAdapter;
    @ViewInject(R.id.half_year)
    private TextView half_year;
    @ViewInject(R.id.month)
    private TextView month;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.title_parent)
    private LinearLayout title_parent;

    @Override
    protected void ObjectMessage(Message msg) {

    }


    @Event(value = {R.id.month, R.id.half_year})
    private void myOnclick(View v) {
        switch (v.getId()) {
            case R.id.month:
                // The month label maps to page 0 and the half_year label to page 1; the `true`
                // argument animates the scroll.
                viewPager.setCurrentItem(0, true);
                break;

            case R.id.half_year:
                viewPager.setCurrentItem(1, true);
                break;


        }
    }

    @Override
    protected void init() {
        profitStatisticsPagerAdapter = new ProfitStatisticsPagerAdapter(getFragmentManager(), mContext);
        viewPager.setAdapter(profitStatisticsPagerAdapter);
        // The listener field is initialised when the fragment is constructed, so it already exists
        // when init attaches it.
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // On page 0, half_year takes the theme colour, month turns white and nav_btn_one is
            // shown. On page 1 the colours swap and nav_btn_two is shown.
            switch (position) {
                case 0:
                    half_year.setTextColor(getResources().getColor(R.color.theme_color));
                    month.setTextColor(Color.WHITE);
                    title_parent.setBackgroundResource(R.drawable.nav_btn_one);
                    break;

                case 1:
                    half_year.setTextColor(Color.WHITE);
                    month.setTextColor(getResources().getColor(R.color.theme_color));
                    title_parent.setBackgroundResource(R.drawable.nav_btn_two);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
