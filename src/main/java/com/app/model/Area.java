/*
 * Serializable location holder whose fields are all @Expose, so even a Gson that keeps only
 * annotated fields reads and writes them. The province, city and area ids are ints and default to
 * 0 when absent from JSON.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 地区：省、市、区的 id 和名称。
 */
public class Area implements Serializable {
	private static final long serialVersionUID = 7653507098585928485L;

	/**
	 * YouYuanDb compares this value between the current user and a sender to set the diff_province
	 * flag.
	 */
	@Expose
	private int provinceId;
	@Expose
	private String provinceName;
	@Expose
	private int cityId;
	@Expose
	private String cityName;
	@Expose
	private int areaId;
	@Expose
	private String areaName;

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

}
