/*
 * Reply to login: the logged-in User and a session id string, both read-only after parsing.
 */
package com.app.model.response;

import com.app.model.User;
import com.google.gson.annotations.Expose;

public class LoginResponse {
	@Expose
	private User user;
	@Expose
	private String sessionId;

	public User getUser() {
		return user;
	}

	public String getSessionId() {
		return sessionId;
	}
}
