// Stand-in for the third-party usage statistics SDK's agent: it keeps the two values the app sets;
// its calls do nothing and send nothing anywhere.
package com.wbtech.ums;

import android.content.Context;

/**
 * 使用统计 SDK 的替身：只保存应用设置的两个值，调用不做任何事，也不上报。
 */
public class UmsAgent {

	/** 当前用户是否付费，由应用设置 */
	public static int isPay;
	/** 当前页面名，由应用设置 */
	public static String currentPage;

	/** 一次按钮点击 */
	public static void onCBtn(Context context, String btnName) {
	}

	/** 一次激活 */
	public static void postActivation(Context context, String type) {
	}
}
