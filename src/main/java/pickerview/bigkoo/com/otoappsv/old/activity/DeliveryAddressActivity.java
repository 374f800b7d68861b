/*
 * Shows the delivery address screen. Its only handled click, add_address, opens AddAddressActivity
 * to add a new address, and it handles no server replies.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.xutils.view.annotation.ContentView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_delivery_address)
public class DeliveryAddressActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.put_address));
    }

    /**
     * Empty because this screen sends no server request.
     */
    @Override
    protected void ObjectMessage(Message msg) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_address:
                // The bundle passes CODE with the value NEW to AddAddressActivity.
                Bundle bundle = new Bundle();
                bundle.putString("CODE", "NEW");
                Util.goActivity(mContext,AddAddressActivity.class,bundle,false);
                break;
        }
    }
}
