// Stand-in for the third-party push SDK's interface: it only records what it is told (readable by
// tests through events) and connects nowhere.
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推送 SDK 的替身：每次调用在 events 中记一条 "方法名:Context 类名"，不连接任何服务。
 */
public class JPushInterface {

	/** 按调用顺序记录的事件，例如 "onResume:WelcomeActivity" */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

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
