package com.app.model.request;

import com.google.gson.annotations.Expose;

public class FilterUnreadRequest {
	@Expose
	private int type;

	public FilterUnreadRequest() {
	}

	public FilterUnreadRequest(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
