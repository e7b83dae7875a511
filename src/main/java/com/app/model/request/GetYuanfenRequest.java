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

	public GetYuanfenRequest() {
	}

	public GetYuanfenRequest(Area area, int pageNum, int pageSize) {
		this.area = area;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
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
