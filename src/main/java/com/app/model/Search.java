package com.app.model;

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

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public int getIsSayHello() {
		return isSayHello;
	}

	public void setIsSayHello(int isSayHello) {
		this.isSayHello = isSayHello;
	}

}
