package com.app.model.request;

import com.google.gson.annotations.Expose;

public class GetAppointListRequest {
	@Expose
	private int pageNum;
	@Expose
	private int pageSize;

	public GetAppointListRequest() {
	}

	public GetAppointListRequest(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
