/*
 * Extends UserBase with the logged-in account's credentials, profile details and monthly-member
 * flag, and arrives inside LoginResponse. Through UserBase it is Serializable, so a User can go
 * wherever a UserBase is accepted, such as an Intent extra. Account, password and matcherInfo have
 * no setters; the editable profile fields do.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 当前登录用户：基本资料之外的账号和详细资料。
 */
public class User extends UserBase {
	private static final long serialVersionUID = 3471902816696921513L;

	@Expose
	private String account;
	@Expose
	private String password;
	@Expose
	private String nameState;
	@Expose
	private String work;
	/**
	 * Gson leaves this null when the JSON has no listHobby, so callers check before iterating; the
	 * same holds for listDisposition.
	 */
	@Expose
	private List<String> listHobby;
	@Expose
	private List<String> listDisposition;
	@Expose
	private int isMonthly; // 1 包月会员
	@Expose
	private MatcherInfo matcherInfo;

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getNameState() {
		return nameState;
	}

	public void setNameState(String nameState) {
		this.nameState = nameState;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public List<String> getListHobby() {
		return listHobby;
	}

	public void setListHobby(List<String> listHobby) {
		this.listHobby = listHobby;
	}

	public List<String> getListDisposition() {
		return listDisposition;
	}

	public void setListDisposition(List<String> listDisposition) {
		this.listDisposition = listDisposition;
	}

	public int getIsMonthly() {
		return isMonthly;
	}

	public void setIsMonthly(int isMonthly) {
		this.isMonthly = isMonthly;
	}

	public MatcherInfo getMatcherInfo() {
		return matcherInfo;
	}

}
