/*
 * Holds one system notice: a numeric id and its text. Both are read-only once Gson has filled
 * them.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 系统通知。
 */
public class Notice implements Serializable {
	private static final long serialVersionUID = 3854352684560854801L;

	@Expose
	private long id;
	@Expose
	private String content;

	public long getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

}
