/*
 * Checks Message's identity rules and its clone. Two messages with the same non-empty id are equal
 * and hash alike whatever their content, while a message with an empty id equals only itself. A
 * clone is a distinct object with the same id and send type, and editing the clone leaves the
 * original's content unchanged.
 */
package com.app.model;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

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

		// equal messages hash alike, so a set keeps one of them
		Set<Message> set = new HashSet<>(Arrays.asList(a, message("m1", "别的"), noId, message("", "你好")));
		// Four messages collapse to three: the two "m1" messages count once, while the two
		// empty-id messages stay apart because each equals only itself.
		assertEquals(3, set.size());
		assertTrue(set.remove(message("m1", "又一个")));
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
