/*
 * Shows a number grid, a device type picker and a link to the delivery address screen for the
 * device passed in the intent. init reads the device, then builds the grid and the picker. The
 * type row opens the picker, which writes the chosen label into devices_type. No requests are
 * sent, so ObjectMessage is empty.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.DevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.old.adapter.DevicesSettingNumberAdapter;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.ScrollGridView;

@ContentView(R.layout.activity_devices_transfer)
public class DevicesTransferActivity extends BaseActivity {
    @ViewInject(R.id.gridView)
    private ScrollGridView gridView;
    @ViewInject(R.id.devices_type)
    private TextView devices_type;
    @ViewInject(R.id.parent)
    private RelativeLayout parent;
    private DevicesManagerBean devicesManagerBean;
    private DevicesSettingNumberAdapter devicesSettingNumberAdapter;
    /**
     * Labels for the picker, filled once by initDevicesType. The picker's selected index refers
     * into this list.
     */
    private ArrayList<String> types = new ArrayList<>();
    private OptionsPopupWindow typeOptions;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location:
                // Opened without waiting for a result, so nothing comes back to this screen.
                Util.goActivity(mContext, DeliveryAddressActivity.class, null, false);
                break;
            case R.id.rl_devices_type:
                typeOptions.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("转移设备");

        try {
            devicesManagerBean = (DevicesManagerBean) getIntent().getExtras().getSerializable("data_myconstants");
        } catch (Exception e) {
            SToast("数据传输错误");
            return;
        }
        initGridView();
        initDevicesType();
    }

    @Override
    protected void ObjectMessage(Message msg) {
    }

    private void initGridView() {
        devicesSettingNumberAdapter = new DevicesSettingNumberAdapter(mContext);
        gridView.setAdapter(devicesSettingNumberAdapter);
    }

    private void initDevicesType() {
        types.add("娃娃机");
        types.add("摇摇车");
        types.add("弹珠机");
        types.add("月光宝盒");
        types.add("拍拍乐");
        types.add("赛车");
        types.add("篮球");
        typeOptions = new OptionsPopupWindow(this);

        typeOptions.setPicker(types);
        // The first label is preselected when the picker opens.
        typeOptions.setSelectOptions(0);
        typeOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The picker has a single column: only options1 is used, as an index into types,
                // and the other two are ignored.
                String tx = types.get(options1);
                devices_type.setText(tx);
            }
        });
    }
}
