/*
 * Plain holder that YYAccountDb fills from its account, password, member_id and time columns and
 * writes back unchanged. The @Expose marks let Gson instances that skip unannotated fields still
 * include every field.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

/**
 * 本地保存的登录账号。
 */
public class AccountInfo {
	@Expose
	private String account;
	@Expose
	private String password;
	@Expose
	private String memberId;
	@Expose
	private String time;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
