package com.app.model.request;

import com.google.gson.annotations.Expose;

public class DelNoticeRequest {
	@Expose
	private long noticeId;

	public DelNoticeRequest() {
	}

	public DelNoticeRequest(long noticeId) {
		this.noticeId = noticeId;
	}

	public long getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(long noticeId) {
		this.noticeId = noticeId;
	}

}
