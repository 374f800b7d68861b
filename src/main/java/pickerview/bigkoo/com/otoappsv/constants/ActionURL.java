/*
 * Holds the base addresses as mutable statics derived from one host, plus fixed app values. The
 * static block makes the addresses valid before MyApplication calls init, and setHost rewrites all
 * four together.
 */
package pickerview.bigkoo.com.otoappsv.constants;

import android.content.Context;

import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;

/**
 * Server addresses and app credentials. The addresses are built from the host (with any port) that
 * ApiUrlSettingActivity saves under the preference API_URL; the first server it lists is the default.
 */
public class ActionURL {
    public static final String DEFAULT_HOST = "www.primary.example";
    // form endpoints
    public static String APPURL;
    // JSON *.do endpoints
    public static String URL;
    // JSON relay: the body names the target in "url"
    public static String NEWAPPURL;
    // refund server
    public static String WX_URL;

    /**
     * Sent with every form post by BaseActivity.post.
     */
    public static final String AppNumber = "200003A";
    public static final String AppPassword = "oto#sv2016";
    public static final int PAGE_COUNT = 20;
    public static final int VAIL_CODE_TIME = 60;

    static {
        setHost(DEFAULT_HOST);
    }

    public static void setHost(String host) {
        // Each call builds new strings, so an address read earlier keeps the old host while later
        // requests use the new one.
        APPURL = "http://" + host + "/BTCServer/";
        URL = "http://" + host + "/api/app/";
        NEWAPPURL = URL + "relay.do";
        WX_URL = "http://" + host + "/BTCWXServer/";
    }

    /** Applies the saved API_URL preference, as a host[:port] or an old full address. */
    public static void init(Context context) {
        String host = SharedPreferencesUtil.getString(context, "API_URL", DEFAULT_HOST);
        String[] parts = host.split("/");
        setHost(parts.length > 2 ? parts[2] : host);
    }
}
