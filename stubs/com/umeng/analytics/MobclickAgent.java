// Stand-in for the third-party analytics SDK's agent: it only records what it is told (readable by
// tests through events) and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 统计 SDK 的替身：每次调用在 events 中记一条 "方法名:参数"，不做任何上报。
 */
public class MobclickAgent {

	/** 按调用顺序记录的事件，例如 "setDebugMode:false"、"onResume:WelcomeActivity" */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void setDebugMode(boolean debug) {
		events.add("setDebugMode:" + debug);
	}

	public static void openActivityDurationTrack(boolean open) {
		events.add("openActivityDurationTrack:" + open);
	}

	public static void updateOnlineConfig(Context context) {
		events.add("updateOnlineConfig:" + name(context));
	}

	public static void onResume(Context context) {
		events.add("onResume:" + name(context));
	}

	public static void onPause(Context context) {
		events.add("onPause:" + name(context));
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}
}
