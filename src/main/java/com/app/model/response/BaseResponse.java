/*
 * Base for replies that report only success. Its subclasses add no fields, so their JSON is just
 * isSucceed and msg.
 */
package com.app.model.response;

import com.google.gson.annotations.Expose;

/**
 * 只带结果的返回：isSucceed 1 成功，0 失败时 msg 是服务器的说明。
 */
public class BaseResponse {
	@Expose
	private int isSucceed;
	@Expose
	private String msg;

	public int getIsSucceed() {
		return isSucceed;
	}

	public String getMsg() {
		return msg;
	}
}
