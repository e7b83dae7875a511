/*
 * Request body for login: the account and password as passed in and an int loginType chosen by the
 * caller.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class LoginRequest {
	@Expose
	private String account;
	@Expose
	private String password;
	@Expose
	private int loginType;

	public LoginRequest(String account, String password, int loginType) {
		this.account = account;
		this.password = password;
		this.loginType = loginType;
	}
}
