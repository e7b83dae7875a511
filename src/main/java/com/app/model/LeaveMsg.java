/*
 * Holds one message-wall entry, filled from JSON by Gson through its @Expose fields. After
 * parsing, only type, praiseNum and isPraises can change. This lets a list insert a type 1
 * new-reply prompt row and update praise state in place.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 留言墙上的一条留言。
 */
public class LeaveMsg implements Serializable {
	private static final long serialVersionUID = 5581407794407684823L;

	@Expose
	private String id;
	@Expose
	private UserBase userBase;
	@Expose
	private int type; // 1 为新回复提示行
	@Expose
	private String content;
	@Expose
	private String time;
	@Expose
	private long praiseNum;
	@Expose
	private int commentNum;
	@Expose
	private int isPraises; // 1 已赞过

	public String getId() {
		return id;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public long getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(long praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getIsPraises() {
		return isPraises;
	}

	public void setIsPraises(int isPraises) {
		this.isPraises = isPraises;
	}

}
