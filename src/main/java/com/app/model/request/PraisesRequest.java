/*
 * Request body naming the message to praise by msgId, together with a uid.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class PraisesRequest {
	@Expose
	private String uid;
	@Expose
	private String msgId;

	public PraisesRequest(String uid, String msgId) {
		this.uid = uid;
		this.msgId = msgId;
	}
}
