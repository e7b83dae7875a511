package com.app.model.request;

import com.google.gson.annotations.Expose;

public class GetMsgPromiseRequest {
	@Expose
	private Integer guid;
	@Expose
	private String userId;

	public GetMsgPromiseRequest() {
	}

	public GetMsgPromiseRequest(Integer guid, String userId) {
		this.guid = guid;
		this.userId = userId;
	}

	public Integer getGuid() {
		return guid;
	}

	public void setGuid(Integer guid) {
		this.guid = guid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
