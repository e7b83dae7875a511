// Stand-in for the third-party analytics SDK's agent: its calls do nothing and send nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

/**
 * 统计 SDK 的替身：调用不做任何事，也不上报。
 */
public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean open) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	/**
	 * Does nothing, unlike the real analytics agent, which starts timing a session.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
