/*
 * Points the API_URL preference at the server given by the api.url system property, or at a
 * loopback default, then builds LoginActivity. It runs the main looper 50 times with 20 ms sleeps
 * so replies can arrive. It then walks the visible view tree and prints each TextView's text, or
 * its hint in brackets when the text is empty.
 */
package pickerview.bigkoo.com.otoappsv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pickerview.bigkoo.com.otoappsv.old.activity.LoginActivity;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;

/**
 * Starts the app as its host would: points API_URL at the stand-in server (-Dapi.url=host:port),
 * opens the launcher screen and prints the texts it shows. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        // Written before the activity is built, since the launcher reads API_URL when it starts.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "API_URL",
                System.getProperty("api.url", "127.0.0.1:8080"));
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // About a second of looper passes and sleeps, so server replies have landed before
        // printing.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        print(screen.getWindow().getDecorView());
    }

    private void print(View view) {
        // Hidden views and their whole subtrees are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead of a blank line.
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recurses in child order, so the output follows the layout's order top to bottom.
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
