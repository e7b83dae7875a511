package com.app.model;

import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;
import com.yy.util.string.StringUtils;

import java.io.Serializable;

/**
 * Persisted in table db_message, with id stored in column msg_id as the primary key.
 */
@Table(name = "db_message")
public class Message implements Serializable, Cloneable {
	private static final long serialVersionUID = 3854531427023969132L;

	@Id(column = "msg_id")
	private String id;

	private String msgHint;
	private String msgTail;
	private String previousTime;
	private String uid; //谁发送的消息
	private String content;
	private String audioUrl;
	private String createDate;
	private int msgType;
	private int bottleType;
	private long audioTime; // 录音时长
	private boolean isYuehui = false; // 用来区分是否是邀约
	private boolean isAudioUnread = false;	//用来区分音频是否读取过
	private boolean isLocationText = false;	//用来区分文本内容是否是定位信息
	/* 1 正在发送， 2 发送成功， 3 发送失败 */
	private int sendType = SEND_SUCCESS;

	public boolean isYuehui() {
		return isYuehui;
	}

	public void setYuehui(boolean isYuehui) {
		this.isYuehui = isYuehui;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public boolean isAudioUnread() {
		return isAudioUnread;
	}

	public void setAudioUnread(boolean isAudioUnread) {
		this.isAudioUnread = isAudioUnread;
	}

	public String getPreviousTime() {
		return previousTime;
	}

	public void setPreviousTime(String previousTime) {
		this.previousTime = previousTime;
	}

	public boolean isLocationText() {
		return isLocationText;
	}

	public void setLocationText(boolean isLocationText) {
		this.isLocationText = isLocationText;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public long getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(long audioTime) {
		this.audioTime = audioTime;
	}

	/**
	 * These are the sendType values. New messages default to SEND_SUCCESS.
	 */
	public static final int SEND_LAODING = 1;
	public static final int SEND_SUCCESS = 2;
	public static final int SEND_FAILURE = 3;

	@Override
	public boolean equals(Object o) {

		// Two messages with a non-empty id are equal when their ids match. With an empty id,
		// equality falls back to reference identity. A null or non-Message argument is never
		// equal.
		if (o instanceof Message) {
			Message u = (Message) o;
			if (!StringUtils.isEmpty(id)) {
				return id.equals(u.getId());
			}

		}
		return super.equals(o);
	}

	@Override
	public String toString() {
		return "[id=" + id + ", uid=" + uid + ", content=" + content + ", createDate=" + createDate + "]";
	}
	@Override
	public Message clone() throws CloneNotSupportedException {
        // Object.clone makes a field-by-field copy. Every field is a String or a primitive, so the
        // copy shares no mutable state with the original.
        return (Message) super.clone();
	}

	@Override
	public int hashCode() {
		// Follows equals: the id when it is set, otherwise the identity hash.
		return !StringUtils.isEmpty(id) ? id.hashCode() : super.hashCode();
	}

	public String getMsgHint() {
		return msgHint;
	}

	public void setMsgHint(String msgHint) {
		this.msgHint = msgHint;
	}

	public int getBottleType() {
		return bottleType;
	}

	public void setBottleType(int bottleType) {
		this.bottleType = bottleType;
	}

	public String getMsgTail() {
		return msgTail;
	}

	public void setMsgTail(String msgTail) {
		this.msgTail = msgTail;
	}
}
