/*
 * Reply holding the current user's own dates as a list of ListAppoint.
 */
package com.app.model.response;

import com.app.model.ListAppoint;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GetMyAppointResponse {
	@Expose
	private List<ListAppoint> listAppoint;

	public List<ListAppoint> getListAppoint() {
		return listAppoint;
	}
}
