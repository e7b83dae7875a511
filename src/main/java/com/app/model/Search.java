/*
 * Holds one user from the search results together with the server's say-hello flag.
 */
package com.app.model;

import com.app.constants.Constants;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 缘分搜索结果中的一个用户。
 */
public class Search implements Serializable {
	private static final long serialVersionUID = 2906351219169253942L;

	@Expose
	private UserBase userBase;
	@Expose
	private int isSayHello; // 1 已打招呼

	public UserBase getUserBase() {
		return userBase;
	}

	/**
	 * 服务器返回已打招呼，或本机打过招呼后（UserBase.isSayHello）为 1
	 */
	public int getIsSayHello() {
		// With a null userBase, or sayHello false, the server value is returned unchanged.
		return userBase != null && userBase.isSayHello() ? Constants.NEARBY_SAY_HELLOED : isSayHello;
	}
}
