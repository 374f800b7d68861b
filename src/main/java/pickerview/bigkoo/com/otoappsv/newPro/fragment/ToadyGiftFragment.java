/*
 * Shows today's gift count and gift total. Both values are cached as strings so they can be shown
 * again when the fragment returns. onEventGift receives a PostTodayMachineStatisticalBean on the
 * main thread and refreshes the cache and the labels. Registration runs from onStart to onStop, so
 * events sent while the fragment is stopped are not received and the old values stay. Tapping the
 * panel opens NewGiftStatisticsActivity with "activity" set to 1.
 */
package pickerview.bigkoo.com.otoappsv.newPro.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.bean.PostTodayMachineStatisticalBean;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewGiftStatisticsActivity;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.fragment_todaygift)
public class ToadyGiftFragment extends BaseFragment {

    /**
     * Defaults shown until the first event arrives; onResume shows them again after the fragment
     * comes back.
     */
    private String count ="0";
    private String total="0.00";
    @ViewInject(R.id.today_gift)
    private LinearLayout today_gift;
    @ViewInject(R.id.giftCount)
    private TextView giftCount;
    @ViewInject(R.id.giftTotal)
    private TextView giftTotal;
    @Override
    protected void init() {

        giftCount.setText(count);
        giftTotal.setText(total);

        today_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putInt("activity",1);
                Util.goActivity(mContext, NewGiftStatisticsActivity.class, bundle, false);
            }
        });
    }
    @Override
    protected void ObjectMessage(Message msg) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGift(PostTodayMachineStatisticalBean tmsBean){
        // Count comes from getLp_s of the business data and the total from getProductSalePrice,
        // formatted to two decimals.
        count=String.valueOf(tmsBean.getBussinessData().getLp_s());
        total=String.valueOf(Util.getDecimalPoint2(tmsBean.getBussinessData().getProductSalePrice()));
        giftCount.setText(count);
        giftTotal.setText(total);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop so that each start gets one registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the last cached values, which may be older than any event missed while the
        // fragment was stopped.
        giftCount.setText(count);
        giftTotal.setText(total);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
