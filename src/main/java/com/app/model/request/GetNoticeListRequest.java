/*
 * Request body for one page of system notices, given as page number and page size.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class GetNoticeListRequest {
	@Expose
	private int pageNum;
	@Expose
	private int pageSize;

	public GetNoticeListRequest(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
}
