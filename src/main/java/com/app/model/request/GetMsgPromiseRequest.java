/*
 * Request body that pairs a date's nullable Integer guid with a user id string.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class GetMsgPromiseRequest {
	@Expose
	private Integer guid;
	@Expose
	private String userId;

	public GetMsgPromiseRequest(Integer guid, String userId) {
		this.guid = guid;
		this.userId = userId;
	}
}
