/*
 * Shows a device start detail list with a fixed title. It attaches a new DevicesStartDetailAdapter
 * and requests no data, and its click and message handlers are empty.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.old.adapter.DevicesStartDetailAdapter;

@ContentView(R.layout.activity_devices_start_online_detail)
public class DevicesOnlineStartDetailActivity extends BaseActivity {

    @ViewInject(R.id.listView)
    private ListView listView;
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("设备启动详情");
        listView.setAdapter(new DevicesStartDetailAdapter(mContext));

    }

    @Override
    protected void ObjectMessage(Message msg) {

    }
}
