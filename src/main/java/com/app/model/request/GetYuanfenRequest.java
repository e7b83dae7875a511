/*
 * Request body for one page of user search results limited to an Area, given as page number and
 * page size.
 */
package com.app.model.request;

import com.app.model.Area;
import com.google.gson.annotations.Expose;

public class GetYuanfenRequest {
	@Expose
	private Area area;
	@Expose
	private int pageNum;
	@Expose
	private int pageSize;

	public GetYuanfenRequest(Area area, int pageNum, int pageSize) {
		this.area = area;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
}
