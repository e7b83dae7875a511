/*
 * Reads a login left in a private SharedPreferences file, checking only for the userName key. When
 * that key exists a UserData is returned even if no password is stored, and its password is then
 * null.
 */
package com.app.business;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取旧版本客户端留在本机的登录信息（SharedPreferences 文件 user_info 的 userName、password）。
 */
public class UserDataGetter {

	private static final String OLD_PREFS = "user_info";

	public static class UserData {
		public String userName;
		public String password;
	}

	/**
	 * 没有旧版本的登录信息时返回 null
	 */
	public static UserData getUserData(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(OLD_PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains("userName")) {
			return null;
		}
		UserData data = new UserData();
		data.userName = prefs.getString("userName", null);
		data.password = prefs.getString("password", null);
		return data;
	}
}
