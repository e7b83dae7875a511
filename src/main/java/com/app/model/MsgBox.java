/*
 * Represents one row of the private-message list, filled from JSON. Every field has a setter, so
 * rows can also be built or edited locally. itemType picks the row kind: 1 is a row that only
 * carries sayHelloMsgCount. 2 is a chat row that uses userBase, type, time and isRead.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 私信列表的一行。
 */
public class MsgBox implements Serializable {
	private static final long serialVersionUID = 8073436077787560320L;

	@Expose
	private String id;
	@Expose
	private int itemType; // 1 打招呼数量行, 2 聊天消息行
	@Expose
	private int sayHelloMsgCount;
	@Expose
	private UserBase userBase;
	@Expose
	private int type; // 0 信件, 5 约会消息, 其他为该类型的打招呼
	@Expose
	private String time; // yyyy-MM-dd HH:mm:ss
	@Expose
	private int isRead;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getSayHelloMsgCount() {
		return sayHelloMsgCount;
	}

	public void setSayHelloMsgCount(int sayHelloMsgCount) {
		this.sayHelloMsgCount = sayHelloMsgCount;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

}
