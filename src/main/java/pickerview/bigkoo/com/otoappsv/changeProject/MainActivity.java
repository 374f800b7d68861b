/*
 * Shows a screen, laid out through the xUtils @ContentView annotation, that offers two
 * destinations. A click on either button first stores its choice under the "type" preference, 0 or
 * 1, and then opens the matching activity, so the value is saved before the next screen starts.
 */
package pickerview.bigkoo.com.otoappsv.changeProject;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.xutils.view.annotation.ContentView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewSplashActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.OldMainActivity;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void ObjectMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Views with any other id match no case and do nothing.
        switch (v.getId()){
            case R.id.old_activity:
                SharedPreferencesUtil.putInt(this,"type",0);
                Util.goActivity(this, OldMainActivity.class, null, false);
                break;
            case R.id.new_activity:
                SharedPreferencesUtil.putInt(this,"type",1);
                Util.goActivity(this, NewSplashActivity.class, null, false);
                break;
        }
    }
}
