package com.app.model.request;

import com.google.gson.annotations.Expose;

public class SetDisturbStateRequest {
	@Expose
	private int type;
	@Expose
	private int state;

	public SetDisturbStateRequest() {
	}

	public SetDisturbStateRequest(int type, int state) {
		this.type = type;
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
