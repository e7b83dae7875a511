/*
 * One selectable entry built by YYDataPool.toPairs. The id is kept as a string, which is why
 * getKvsName compares String.valueOf of the lookup id, and index is the entry's 0-based position
 * in the source array.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 选项：id、名称和在列表中的序号。
 */
public class IdNamePair implements Serializable {
	private static final long serialVersionUID = 3501630693605827405L;

	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private int index;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
