/*
 * Request body for one page of the date list, given as page number and page size.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class GetAppointListRequest {
	@Expose
	private int pageNum;
	@Expose
	private int pageSize;

	public GetAppointListRequest(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
}
