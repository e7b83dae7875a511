package com.app.model.request;

import com.google.gson.annotations.Expose;

public class PraisesRequest {
	@Expose
	private String uid;
	@Expose
	private String msgId;

	public PraisesRequest() {
	}

	public PraisesRequest(String uid, String msgId) {
		this.uid = uid;
		this.msgId = msgId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

}
