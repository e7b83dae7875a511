/*
 * Immutable once built. The constructor sets the user id, the list position and whether the
 * greeting was sent, and the getters only read them.
 */
package com.app.event;

/**
 * 对某个用户打招呼的结果；position 是该用户在列表中的位置。
 */
public class SayHelloEvent {
	private String userId;
	private int position;
	private boolean isSayHello;

	public SayHelloEvent(String userId, int position, boolean isSayHello) {
		this.userId = userId;
		this.position = position;
		this.isSayHello = isSayHello;
	}

	public String getUserId() {
		return userId;
	}

	public int getPosition() {
		return position;
	}

	public boolean isSayHello() {
		return isSayHello;
	}

}
