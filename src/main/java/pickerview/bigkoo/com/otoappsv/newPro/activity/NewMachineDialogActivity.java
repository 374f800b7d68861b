/*
 * Shows a small action menu for one machine. init reads the machine record, list position and
 * display name from the launching intent and uses the record to adjust two buttons. onClick then
 * forwards the record to the detail, gift or coin, unit price, rename or hardware parameter
 * screen. The same bean instance is shared by every button. All routes except hardware parameters
 * pass it under data_myconstants together with the position; hardware parameters passes only the
 * control number and ID.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import com.google.gson.Gson;

import pickerview.bigkoo.com.otoappsv.bean.DevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 机器详情弹窗页
 */
@ContentView(R.layout.activity_newmachine_dialog)
public class NewMachineDialogActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.canshu)
    private TextView canshu;
    @ViewInject(R.id.lipin)
    private TextView lipin;

    /**
     * Filled by serialising the intent's data extra to JSON and parsing it back, so Gson keeps
     * only the fields whose names match DevicesManagerBean and ignores the rest.
     */
    private DevicesManagerBean devicesManagerBean;
    /**
     * Row index from the launching list, passed on unchanged to every screen opened from here.
     */
    private int position;
    private String name;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The list row is a NewDevicesManagerBean; the screens opened from here read DevicesManagerBean.
        devicesManagerBean = new Gson().fromJson(new Gson().toJson(getIntent().getExtras().getSerializable("data")), DevicesManagerBean.class);
        position = getIntent().getExtras().getInt("position");
        name = getIntent().getExtras().getString("name");
        title.setText(name);
        // Compared as a string, so settingStatus must be non-null; exactly "-1" hides the hardware
        // parameter entry, and any other value shows it.
        if (devicesManagerBean.getSettingStatus().equals("-1")) {
            canshu.setVisibility(View.GONE);
        } else {
            canshu.setVisibility(View.VISIBLE);
        }
        //根据机器类型判断弹出是设置礼品还是投币参数
        if (devicesManagerBean.getBSaleCoinMachine()) {
            lipin.setText(getResources().getString(R.string.lipin));
        } else {
            lipin.setText(getResources().getString(R.string.dialog_lipin));
        }
    }

    @Override
    protected void ObjectMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // A fresh bundle per click; only the cases that start screens through Util.goActivity fill
        // it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.xiangqing://查看详情
                bundle.putSerializable("data_myconstants", devicesManagerBean);
                bundle.putInt("position", position);
                Util.goActivity(mContext, NewDevicesDetailActivity.class, bundle, true);
                break;
            case R.id.lipin://设置礼品
                bundle.putSerializable("data_myconstants", devicesManagerBean);
                bundle.putInt("position", position);
                // Uses the same test as the label set in init, so a coin-selling machine opens
                // coin settings and any other machine opens gift settings.
                if (devicesManagerBean.getBSaleCoinMachine()) {
                    Util.goActivity(mContext, NewCoinSetttingActivity.class, bundle, true);
                } else {
                    Util.goActivity(mContext, NewDevicesSettingGiftActivity.class, bundle, true);
                }
                break;
            case R.id.jiage://设置单价
                bundle.putSerializable("data_myconstants", devicesManagerBean);
                bundle.putInt("position", position);
                Util.goActivity(mContext, NewDevicesSettingUnitPriceActivity.class, bundle, true);
                break;
            case R.id.mingcheng:
                // Rename reuses the unit price screen and is told apart only by this flag; the
                // flag stays set on the shared bean, so a later tap on the price button in this
                // dialog would also carry it.
                devicesManagerBean.setUpdateName(true);
                bundle.putSerializable("data_myconstants", devicesManagerBean);
                bundle.putInt("position", position);
                Util.goActivity(mContext, NewDevicesSettingUnitPriceActivity.class, bundle, true);
                break;
            case R.id.canshu://硬件参数
                // Started with a plain Intent that carries only the control number and machine ID,
                // not the bundle, and then this dialog finishes itself.
                Intent intent = new Intent();
                intent.setClass(this, NewMachineHWParmActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("CONTROL_NUMBER",devicesManagerBean.getControlNumber());
                intent.putExtra("MAC_ID",devicesManagerBean.getID());
                startActivity(intent);
                finish();
                break;
        }
    }
}
