/*
 * Shows a profit record list for one device. The data is not fetched from the network: the list is
 * filled with twenty generated records, all with the same rate text. Its click and message
 * handlers are empty, so nothing changes after init.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.ProfitRecordBean;
import pickerview.bigkoo.com.otoappsv.old.adapter.ProfitRecordAdapter;

/**
 * 收益详情 -点击 列表时候的显示
 */
@ContentView(R.layout.activity_devices_profit_detail)
public class DevicesProfitDetailActivity  extends BaseActivity{



    @ViewInject(R.id.listView)
    private  ListView listView;
    private ArrayList<ProfitRecordBean> profitRecordBeans;
    private ProfitRecordAdapter profitRecordAdapter;
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("设备收益详情");
        initListView();

    }

    @Override
    protected void ObjectMessage(Message msg) {

    }


    private void initListView(){
        profitRecordBeans = new ArrayList<>() ;
        profitRecordAdapter = new ProfitRecordAdapter(mContext);
        // Builds entries for i from 0 to 19, and each i is appended to the name and time text, so
        // every row differs only by that number.
        for (int i = 0 ; i < 20 ; i++) {
            ProfitRecordBean profitRecordBean = new ProfitRecordBean();
            profitRecordBean.setName("充值-娃娃机100" +  i);
            profitRecordBean.setRude("0.01元=1个币");
            profitRecordBean.setTime("2016-10-" + i + "13:20" + i);
            profitRecordBeans.add(profitRecordBean);
        }
        // The adapter is attached first, and setList then supplies the twenty generated records.
        listView.setAdapter(profitRecordAdapter);
        profitRecordAdapter.setList(profitRecordBeans);

    }
}
