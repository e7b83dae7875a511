/*
 * Reply holding one page of dates in listAppoint plus an int totalCount. listAppoint is null when
 * the JSON lacks it.
 */
package com.app.model.response;

import com.app.model.ListAppoint;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GetAppointListResponse {
	@Expose
	private List<ListAppoint> listAppoint;
	@Expose
	private int totalCount;

	public List<ListAppoint> getListAppoint() {
		return listAppoint;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
