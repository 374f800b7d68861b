/*
 * Runs once per process before any screen: it starts xUtils, sets the server addresses from the
 * saved choice, and listens for later changes to that choice so ActionURL follows them without a
 * restart.
 */
package pickerview.bigkoo.com.otoappsv.config;

import android.app.Application;
import android.content.SharedPreferences;

import org.xutils.x;

import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;

/**
 * Starts xUtils and points ActionURL at the saved server, again whenever the server choice changes.
 */
public class MyApplication extends Application {
    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly; a listener passed
     * inline could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener apiUrlListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    if ("API_URL".equals(key)) {
                        ActionURL.init(MyApplication.this);
                    }
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        ActionURL.init(this);
        SharedPreferencesUtil.getPreferences(this).registerOnSharedPreferenceChangeListener(apiUrlListener);
    }
}
