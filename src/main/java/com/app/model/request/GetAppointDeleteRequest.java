/*
 * Request body carrying a date's guid as a nullable Integer.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class GetAppointDeleteRequest {
	@Expose
	private Integer guid;

	public GetAppointDeleteRequest(Integer guid) {
		this.guid = guid;
	}
}
