/*
 * Request body for posting a message-wall entry: uid, content text and an isTemplate int flag set
 * by the caller.
 */
package com.app.model.request;

import com.google.gson.annotations.Expose;

public class SendLeaveMsgRequest {
	@Expose
	private String uid;
	@Expose
	private String content;
	@Expose
	private int isTemplate;

	public SendLeaveMsgRequest(String uid, String content, int isTemplate) {
		this.uid = uid;
		this.content = content;
		this.isTemplate = isTemplate;
	}
}
