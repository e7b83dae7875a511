package com.app.model;

import org.junit.Test;

import static org.junit.Assert.*;

public class MessageTest {

	private static Message message(String id, String content) {
		Message message = new Message();
		message.setId(id);
		message.setContent(content);
		return message;
	}

	@Test
	public void equalByIdOtherwiseOnlyItself() {
		Message a = message("m1", "你好");
		assertTrue(a.equals(message("m1", "别的")));
		assertFalse(a.equals(message("m2", "你好")));
		assertFalse(a.equals(message(null, "你好")));
		assertFalse(a.equals(null));

		Message noId = message("", "你好");
		assertTrue(noId.equals(noId));
		assertFalse(noId.equals(message("", "你好")));
	}

	@Test
	public void cloneIsAnIndependentCopy() throws Exception {
		Message original = message("m1", "你好");
		original.setSendType(Message.SEND_FAILURE);
		Message copy = original.clone();
		assertNotSame(original, copy);
		assertEquals(original, copy);
		assertEquals(Message.SEND_FAILURE, copy.getSendType());

		copy.setContent("改了");
		assertEquals("你好", original.getContent());
	}
}
