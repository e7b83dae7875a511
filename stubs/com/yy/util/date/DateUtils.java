// Stand-in for the maker's own utility library (date helpers), written from its callers in this app.
package com.yy.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。日期串默认格式："yyyy-MM-dd" 与 "yyyy-MM-dd HH:mm:ss"。
 */
public class DateUtils {

	/** 只含日期的格式 */
	public static final String PATTERN_DATE = "yyyy-MM-dd";
	/** 日期加时间的格式 */
	public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 按 pattern 新建一个 SimpleDateFormat（每次新建，线程间不共享）。
	 */
	public static SimpleDateFormat getFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault());
	}

	/**
	 * 当前时间按 pattern 格式化后的字符串，例如 "yyyy-MM-dd" 得到 "2015-03-08"。
	 */
	public static String getNowDateFormat(String pattern) {
		return getFormat(pattern).format(new Date());
	}

	/**
	 * 比较两个 "yyyy-MM-dd" 日期（其后多出的时间部分被忽略）：date1 早于或等于 date2 时返回 true。
	 * 任一日期为空或无法解析时返回 false。
	 */
	public static boolean compareToDate(String date1, String date2) {
		Date d1 = parse(date1, PATTERN_DATE);
		Date d2 = parse(date2, PATTERN_DATE);
		if (d1 == null || d2 == null) {
			return false;
		}
		return !d1.after(d2);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 格式的日期是否是今天；为空或无法解析时返回 false。
	 */
	public static boolean isToday(String date) {
		Date d = parse(date, PATTERN_DATE_TIME);
		if (d == null) {
			return false;
		}
		Calendar target = Calendar.getInstance();
		target.setTime(d);
		Calendar now = Calendar.getInstance();
		return target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& target.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 把 "yyyy-MM-dd HH:mm:ss" 格式的日期改按 pattern 输出，例如 pattern 为 "HH:mm" 时
	 * "2015-03-08 14:05:00" 得到 "14:05"。无法解析时原样返回。
	 */
	public static String getDateFormat(String date, String pattern) {
		Date d = parse(date, PATTERN_DATE_TIME);
		if (d == null) {
			return date;
		}
		return getFormat(pattern).format(d);
	}

	/**
	 * 把 "yyyy-MM-dd" 格式的日期转成 Calendar；为空或无法解析时返回 null。
	 */
	public static Calendar string2Calendar(String date) {
		Date d = parse(date, PATTERN_DATE);
		if (d == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		return calendar;
	}

	private static Date parse(String date, String pattern) {
		if (date == null || date.trim().length() == 0) {
			return null;
		}
		try {
			return getFormat(pattern).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
