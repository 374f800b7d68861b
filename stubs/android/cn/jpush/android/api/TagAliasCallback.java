// Stand-in for the JPush Android SDK (not served by any registry): the members the app calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
