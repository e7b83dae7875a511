// Stand-in for the third-party usage statistics SDK's agent: it only records what it is told
// (readable by tests through events) and sends nothing anywhere.
package com.wbtech.ums;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 使用统计 SDK 的替身：每次调用在 events 中记一条 "方法名:参数"，不做任何上报。
 */
public class UmsAgent {

	/** 当前用户是否付费，由应用设置 */
	public static int isPay;
	/** 当前页面名，由应用设置 */
	public static String currentPage;

	/** 按调用顺序记录的事件，例如 "onCBtn:btnRefresh"、"postActivation:jihuo" */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/** 记录一次按钮点击 */
	public static void onCBtn(Context context, String btnName) {
		events.add("onCBtn:" + btnName);
	}

	/** 记录一次激活 */
	public static void postActivation(Context context, String type) {
		events.add("postActivation:" + type);
	}
}
