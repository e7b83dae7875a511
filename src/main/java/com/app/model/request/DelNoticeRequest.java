/*
 * Request body carrying only the long id of a notice to delete.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class DelNoticeRequest {
	@Expose
	private long noticeId;

	public DelNoticeRequest(long noticeId) {
		this.noticeId = noticeId;
	}
}
