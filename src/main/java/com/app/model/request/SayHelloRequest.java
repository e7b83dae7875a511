/*
 * Request body for a greeting: the target user's id and the greeting type.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class SayHelloRequest {
	@Expose
	private String userId;
	@Expose
	private int type;

	public SayHelloRequest(String userId, int type) {
		this.userId = userId;
		this.type = type;
	}
}
