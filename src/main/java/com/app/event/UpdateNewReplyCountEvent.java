/*
 * Immutable carrier of a single message count set in the constructor.
 */
package com.app.event;

/**
 * 留言新回复的消息数有变化。
 */
public class UpdateNewReplyCountEvent {
	private int msgCount;

	public UpdateNewReplyCountEvent(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getMsgCount() {
		return msgCount;
	}

}
