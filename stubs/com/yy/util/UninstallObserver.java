// Stand-in for the maker's own native uninstall-observer library: it only records the values it is
// handed and never watches the app or connects anywhere.
package com.yy.util;

import android.content.Context;

/**
 * 卸载监听的替身：startObserver 只记下传入的参数和启动次数，不启动任何进程，也不联网。
 */
public class UninstallObserver {

	/** startObserver 被调用的次数 */
	public static int startCount = 0;

	/** 最近一次传入的参数 */
	public static String destHost;
	public static String destUrl;
	public static boolean showBrowser;
	public static String browserUrl;
	public static String destIp;

	/**
	 * 启动卸载监听（替身中只记录参数）。
	 *
	 * @param context     上下文
	 * @param destHost    卸载后要请求的主机
	 * @param destUrl     卸载后要请求的路径
	 * @param showBrowser 卸载后是否打开浏览器
	 * @param browserUrl  浏览器打开的地址
	 * @param destIp      主机对应的 IP
	 */
	public static synchronized void startObserver(Context context, String destHost, String destUrl,
			boolean showBrowser, String browserUrl, String destIp) {
		UninstallObserver.destHost = destHost;
		UninstallObserver.destUrl = destUrl;
		UninstallObserver.showBrowser = showBrowser;
		UninstallObserver.browserUrl = browserUrl;
		UninstallObserver.destIp = destIp;
		startCount++;
	}
}
