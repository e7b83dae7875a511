/*
 * Request body for one page of message-wall entries, given as page number and page size.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class GetLeaveMsgRequest {
	@Expose
	private int pageNum;
	@Expose
	private int pageSize;

	public GetLeaveMsgRequest(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
}
