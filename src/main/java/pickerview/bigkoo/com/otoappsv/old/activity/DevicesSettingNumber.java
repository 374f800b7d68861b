/*
 * Shows a grid built from DevicesSettingNumberAdapter for the device passed in the intent. init
 * reads the device and then sets up the grid. Save only shows a success toast and closes without
 * sending anything, so ObjectMessage has no replies to handle.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.DevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.old.adapter.DevicesSettingNumberAdapter;
import pickerview.bigkoo.com.otoappsv.widgets.ScrollGridView;

@ContentView(R.layout.activity_devices_setting_number)
public class DevicesSettingNumber extends BaseActivity {

    @ViewInject(R.id.gridView)
    private ScrollGridView gridView;
    private DevicesManagerBean devicesManagerBean;
    private DevicesSettingNumberAdapter devicesSettingNumberAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                SToast("保存成功");
                finish();
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("设备价格设置");

        try {
            // If the extras or the device are missing, the error toast is shown and the grid is
            // left without an adapter.
            devicesManagerBean = (DevicesManagerBean) getIntent().getExtras().getSerializable("data_myconstants");
        } catch (Exception e) {
            SToast("数据传输错误");
            return;
        }
        initGridView();

    }

    @Override
    protected void ObjectMessage(Message msg) {
    }

    private void initGridView() {
        devicesSettingNumberAdapter = new DevicesSettingNumberAdapter(mContext);
        gridView.setAdapter(devicesSettingNumberAdapter);
    }
}
