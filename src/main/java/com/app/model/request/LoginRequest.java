package com.app.model.request;

import com.google.gson.annotations.Expose;

public class LoginRequest {
	@Expose
	private String account;
	@Expose
	private String password;
	@Expose
	private int loginType;

	public LoginRequest() {
	}

	public LoginRequest(String account, String password, int loginType) {
		this.account = account;
		this.password = password;
		this.loginType = loginType;
	}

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

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

}
