/*
 * Request body wrapping an AppointInfo under the key appointInfo to publish a date.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class GetAppointReleaseRequest {
	@Expose
	private AppointInfo appointInfo;

	public GetAppointReleaseRequest(AppointInfo appointInfo) {
		this.appointInfo = appointInfo;
	}
}
