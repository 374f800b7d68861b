/*
 * Shows two machine figures for today: the total from getMachineInfo and the offline coin
 * quantity. Both values arrive through an EventBus PostTodayMachineStatisticalBean while the
 * fragment is between onStart and onStop. They are cached as strings and written to the labels
 * again in onResume. init sets no text, so the labels get text only from onResume or an event.
 * Tapping the panel opens NewDeviceStartActivity with no extras.
 */
package pickerview.bigkoo.com.otoappsv.newPro.fragment;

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
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewDeviceStartActivity;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.fragment_todaymachine)
public class TodayMachineFragment extends BaseFragment {

    @ViewInject(R.id.machineNumber)
    private TextView machineNumber;
    @ViewInject(R.id.machineCount)
    private TextView machineCount;

    @ViewInject(R.id.today_machine)
    private LinearLayout today_machine;

    /**
     * Both default to "0" until an event arrives; count feeds machineCount and number feeds
     * machineNumber.
     */
    private String count="0";
    private String number="0";
    @Override
    protected void init() {

        today_machine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.goActivity(mContext, NewDeviceStartActivity.class, null, false);
            }
        });
    }
    @Override
    protected void ObjectMessage(Message msg) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMachine(PostTodayMachineStatisticalBean tmsBean){
        // Total comes from getTotal and number from getOffLineCoinQty.
        count=String.valueOf(tmsBean.getMachineInfo().getTotal());
        number=String.valueOf(tmsBean.getMachineInfo().getOffLineCoinQty());
        machineCount.setText(count);
        machineNumber.setText(number);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted before onStart or after onStop are not delivered, so the cached strings
        // keep their last values.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        machineCount.setText(count);
        machineNumber.setText(number);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
