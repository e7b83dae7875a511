package com.app.model;

import com.google.gson.annotations.Expose;

public class ListAppoint {
	@Expose
	private Integer guid;
	@Expose
	private Area area;
	@Expose
	private Integer consumeType;
	@Expose
	private String releaseTime;
	@Expose
	private String introduce;
	@Expose
	private Integer intent;
	@Expose
	private Integer hasPromised;
	@Expose
	private Integer userId;
	@Expose
	private UserBase userBase;
	@Expose
	private Integer thmemId;
	
	private boolean isClicked;

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public Integer getThmemId() {
		return thmemId;
	}

	public void setThmemId(Integer thmemId) {
		this.thmemId = thmemId;
	}

	public Integer getHasPromised() {
		return hasPromised;
	}

	public void setHasPromised(Integer hasPromised) {
		this.hasPromised = hasPromised;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public Integer getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(Integer consumeType) {
		this.consumeType = consumeType;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public Integer getIntent() {
		return intent;
	}

	public void setIntent(Integer intent) {
		this.intent = intent;
	}

	public Integer getGuid() {
		return guid;
	}

	public void setGuid(Integer guid) {
		this.guid = guid;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

}
