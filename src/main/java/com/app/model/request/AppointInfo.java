/*
 * Carries the content of a date being published and is sent as the appointInfo field of
 * GetAppointReleaseRequest. The constructor sets all six int values at once. The location setters
 * and getters let province, city and county change separately afterwards.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

/**
 * 发布约会的内容：主题、消费方式、目的和地点。
 */
public class AppointInfo {
	/**
	 * With Gson's default naming the field name is the JSON key, so renaming it changes the
	 * request body.
	 */
	@Expose
	private int thmemId;
	@Expose
	private int consumeType;
	@Expose
	private int intent;
	@Expose
	private int province;
	@Expose
	private int city;
	@Expose
	private int county;

	public AppointInfo(int thmemId, int consumeType, int intent, int province, int city, int county) {
		this.thmemId = thmemId;
		this.consumeType = consumeType;
		this.intent = intent;
		this.province = province;
		this.city = city;
		this.county = county;
	}

	public void setThmemId(int thmemId) {
		this.thmemId = thmemId;
	}

	public void setConsumeType(int consumeType) {
		this.consumeType = consumeType;
	}

	public void setIntent(int intent) {
		this.intent = intent;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getCounty() {
		return county;
	}

	public void setCounty(int county) {
		this.county = county;
	}

}
