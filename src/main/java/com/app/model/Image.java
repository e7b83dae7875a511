/*
 * Holds only the thumbnail URL. YouYuanDb flags a sender as no_img when the image is null or
 * Tools.hasPortrait rejects this URL.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 用户头像。
 */
public class Image implements Serializable {
	private static final long serialVersionUID = 3213672806955107832L;

	@Expose
	private String thumbnailUrl;

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

}
