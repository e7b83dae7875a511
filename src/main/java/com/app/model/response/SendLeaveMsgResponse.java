package com.app.model.response;

import com.google.gson.annotations.Expose;

public class SendLeaveMsgResponse {
	@Expose
	private int isSucceed; // 1 成功
	@Expose
	private String msg;

	public int getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
