// Stand-in for the maker's own native uninstall-observer library: it only records the host and browser
// address it is handed and never watches the app or connects anywhere.
package com.yy.util;

import android.content.Context;

/**
 * 卸载监听的替身：startObserver 只记下主机、浏览器地址和启动次数，不启动任何进程，也不联网。
 */
public class UninstallObserver {

	/** startObserver 被调用的次数 */
	public static int startCount = 0;

	/** 最近一次传入的主机和浏览器地址 */
	public static String destHost;
	public static String browserUrl;

	/**
	 * 启动卸载监听（替身中只记录主机和浏览器地址）。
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
		UninstallObserver.browserUrl = browserUrl;
		startCount++;
	}
}
