/*
 * Holds one theme tag with its selected flag. It is not Serializable, so it cannot be put into an
 * Intent as a Serializable extra.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

/**
 * 发布约会时的主题标签。
 */
public class TagAppointMode {
	@Expose
	private boolean chiose; // 是否选中
	@Expose
	private String tagName;

	public boolean isChiose() {
		return chiose;
	}

	public void setChiose(boolean chiose) {
		this.chiose = chiose;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

}
