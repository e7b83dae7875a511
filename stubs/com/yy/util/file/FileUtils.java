// Stand-in for the maker's own utility library (file helpers), written from its callers in this app.
package com.yy.util.file;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 应用的磁盘缓存目录路径（Context 的 cache 目录，路径末尾不带 "/"）。
	 */
	public static String getDiskCacheDir(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	/**
	 * 确保缓存目录存在，不存在时创建。返回目录是否可用。
	 */
	public static boolean initCacheFile(Context context) {
		File dir = new File(getDiskCacheDir(context));
		return dir.isDirectory() || dir.mkdirs();
	}
}
