// Stand-in for the maker's own utility library (log helper), written from its callers in this app.
package com.yy.util;

import android.util.Log;

/**
 * 日志工具：只有 DEBUG 为 true 时才写入 android.util.Log。
 * 不带 tag 的方法使用 TAG；带 Object 的方法写入 String.valueOf(obj)。
 */
public class LogUtils {

	/** 是否输出日志，默认关闭 */
	public static boolean DEBUG = false;

	/** 不指定 tag 时使用的默认 tag */
	public static final String TAG = "YY";

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, Object obj) {
		v(tag, String.valueOf(obj));
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, Object obj) {
		i(tag, String.valueOf(obj));
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
