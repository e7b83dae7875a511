package com.app.event;

/**
 * 私信列表需要重新从数据库加载。
 */
public class RefreshMsgBoxEvent {
}
