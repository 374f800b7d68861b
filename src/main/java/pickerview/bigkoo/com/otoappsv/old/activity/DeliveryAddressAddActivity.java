/*
 * Shows the add-delivery-address form. Tapping save only shows a saved toast and closes the
 * screen; nothing is sent or stored.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.xutils.view.annotation.ContentView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;

@ContentView(R.layout.activity_delivery_address_add)
public class DeliveryAddressAddActivity extends BaseActivity {
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("添加投放地址");
    }

    /**
     * Empty because this screen makes no server request.
     */
    @Override
    protected void ObjectMessage(Message msg) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                SToast("保存成功");
                finish();
                break;
        }
    }
}
