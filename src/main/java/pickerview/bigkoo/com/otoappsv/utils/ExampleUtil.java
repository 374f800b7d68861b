/*
 * Reports connectivity by delegating to Util.GetNetState.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import android.content.Context;

public class ExampleUtil {

    public static boolean isConnected(Context context) {
        return Util.GetNetState(context);
    }
}
