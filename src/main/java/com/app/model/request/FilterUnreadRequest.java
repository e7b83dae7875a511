/*
 * Request body carrying one int type value for the unread filter call.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class FilterUnreadRequest {
	@Expose
	private int type;

	public FilterUnreadRequest(int type) {
		this.type = type;
	}
}
