// Stand-in for the maker's own utility library (string helpers), written from its callers in this app.
package com.yy.util.string;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.net.URI;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null 或长度为 0 时返回 true（只含空格的字符串不算空）。
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 取 URL 中的主机名，不含协议、端口和路径，例如 "http://api.example:8080/a" 得到 "api.example"。
	 * null、空串或取不到主机时返回 ""。
	 */
	public static String getHost(String url) {
		if (isEmpty(url)) {
			return "";
		}
		try {
			String host = new URI(url.trim()).getHost();
			return host != null ? host : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 把 text 中出现的 keyword 标成 color 颜色。
	 *
	 * @param text     原文本，为空时原样返回
	 * @param spannable 已有的同一文本的 Spannable，颜色加在它上面（保留其已有样式）；为 null 时用 text 新建
	 * @param keyword  要着色的关键字，为空时不着色
	 * @param maxCount 最多着色的次数（从前往后），小于 0 表示全部出现处都着色
	 * @param color    颜色值（ARGB）
	 * @return 带颜色的文本
	 */
	public static CharSequence setKeywordColor(String text, Spannable spannable, String keyword, int maxCount, int color) {
		if (isEmpty(text)) {
			return text;
		}
		Spannable result = spannable != null ? spannable : new SpannableString(text);
		if (isEmpty(keyword) || maxCount == 0) {
			return result;
		}
		int count = 0;
		int start = text.indexOf(keyword);
		while (start >= 0 && (maxCount < 0 || count < maxCount)) {
			int end = start + keyword.length();
			result.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			count++;
			start = text.indexOf(keyword, end);
		}
		return result;
	}
}
