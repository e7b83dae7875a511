package com.app.model.request;

import com.google.gson.annotations.Expose;

public class SayHelloRequest {
	@Expose
	private String userId;
	@Expose
	private int type;

	public SayHelloRequest() {
	}

	public SayHelloRequest(String userId, int type) {
		this.userId = userId;
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
