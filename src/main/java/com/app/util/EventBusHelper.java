/*
 * Hands out greenrobot's default EventBus, so every subscriber and poster shares one instance.
 */
package com.app.util;

import de.greenrobot.event.EventBus;

/**
 * 应用内唯一的事件总线。
 */
public class EventBusHelper {

	public static EventBus getDefault() {
		return EventBus.getDefault();
	}
}
