/*
 * Static logging helpers that write each message under one fixed tag, but only while DEBUG is set.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import android.util.Log;

public class LogUtils {
	/**
	 * This one flag gates all four methods, and setting it false silences them.
	 */
	private static boolean DEBUG = true;
	private static final String TAG = "OTOAPPSV";

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (DEBUG) {
			Log.w(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
		}
	}
}
