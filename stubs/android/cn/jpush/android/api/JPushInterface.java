// Stand-in for the JPush Android SDK (not served by any registry): there is no push service here,
// so setting an alias and tags only keeps the alias and reports success (code 0) to the callback.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static String alias;

    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        // Calls back at once with code 0, on the caller's thread; the real JPush SDK reports after
        // its server answers.
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, newTags);
        }
    }

    public static String getAlias() {
        return alias;
    }
}
