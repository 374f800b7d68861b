/*
 * Background task that takes string arguments and reports integer progress and an integer result.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import android.os.AsyncTask;

public class SetMacWifiUtil extends AsyncTask<String, Integer, Integer> {

    @Override
    protected Integer doInBackground(String... strings) {
        return null;
    }
}
