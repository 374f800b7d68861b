/*
 * Process-wide registry of live screens: BaseActivity adds each screen in onCreate and removes it
 * in onDestroy, and AppExit finishes whatever is still listed.
 */
package pickerview.bigkoo.com.otoappsv.config;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the open activities. AppExit closes them all but leaves the process running, because
 * logout and the language switch open the next screen right after it.
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void AppExit(Context context) {
        // Loops over a copy so the stack can change while screens finish without disturbing the
        // iteration; screens already finishing are skipped.
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, because finish only requests closing and the matching onDestroy calls
        // come later.
        activityStack.clear();
    }
}
