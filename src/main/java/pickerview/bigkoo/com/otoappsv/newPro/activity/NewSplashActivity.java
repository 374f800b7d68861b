/*
 * Shows the splash layout for SPLASH_DELAY milliseconds, then opens NewMainActivity through
 * Util.goActivity. init posts the goMain Runnable on the inherited handler, and onDestroy removes
 * that same Runnable, so the delayed jump never fires once the screen is gone. The other
 * BaseActivity hooks have nothing to do here.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.xutils.view.annotation.ContentView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * Short splash of the new version, shown after the version choice; it then opens the new home
 * screen and closes itself.
 */
@ContentView(R.layout.activity_new_splash)
public class NewSplashActivity extends BaseActivity {

    /**
     * 1500 ms, so the splash stays on screen for one and a half seconds.
     */
    private static final long SPLASH_DELAY = 1500;

    /**
     * Held in a field instead of being posted as a fresh anonymous object, so that removeCallbacks
     * in onDestroy can match this exact instance.
     */
    private final Runnable goMain = new Runnable() {
        @Override
        public void run() {
            Util.goActivity(mContext, NewMainActivity.class, null, true);
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        handler.postDelayed(goMain, SPLASH_DELAY);
    }

    @Override
    protected void ObjectMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Leaving the splash early (Back) must not open the home screen afterwards.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goMain);
        super.onDestroy();
    }
}
