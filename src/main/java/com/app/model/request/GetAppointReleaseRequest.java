package com.app.model.request;

import com.google.gson.annotations.Expose;

public class GetAppointReleaseRequest {
	@Expose
	private AppointInfo appointInfo;

	public GetAppointReleaseRequest() {
	}

	public GetAppointReleaseRequest(AppointInfo appointInfo) {
		this.appointInfo = appointInfo;
	}

	public AppointInfo getAppointInfo() {
		return appointInfo;
	}

	public void setAppointInfo(AppointInfo appointInfo) {
		this.appointInfo = appointInfo;
	}

}
