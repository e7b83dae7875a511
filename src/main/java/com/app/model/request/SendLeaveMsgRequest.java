package com.app.model.request;

import com.google.gson.annotations.Expose;

public class SendLeaveMsgRequest {
	@Expose
	private String uid;
	@Expose
	private String content;
	@Expose
	private int isTemplate;

	public SendLeaveMsgRequest() {
	}

	public SendLeaveMsgRequest(String uid, String content, int isTemplate) {
		this.uid = uid;
		this.content = content;
		this.isTemplate = isTemplate;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIsTemplate() {
		return isTemplate;
	}

	public void setIsTemplate(int isTemplate) {
		this.isTemplate = isTemplate;
	}

}
