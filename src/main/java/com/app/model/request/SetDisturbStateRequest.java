/*
 * Request body for a do-not-disturb change, given as an int type and an int state.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class SetDisturbStateRequest {
	@Expose
	private int type;
	@Expose
	private int state;

	public SetDisturbStateRequest(int type, int state) {
		this.type = type;
		this.state = state;
	}
}
