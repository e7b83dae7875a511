/*
 * Request body for one page of the private-message list, given as page number and page size.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class GetMsgBoxListRequest {
	@Expose
	private int pageNum;
	@Expose
	private int pageSize;

	public GetMsgBoxListRequest(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
}
