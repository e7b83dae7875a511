// Stand-in for the third-party push SDK's interface: its calls do nothing and connect nowhere.
package cn.jpush.android.api;

import android.content.Context;

/**
 * 推送 SDK 的替身：调用不做任何事，也不连接任何服务。
 */
public class JPushInterface {

	/**
	 * Empty here, unlike the real push SDK, which records the resumed page for its statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
