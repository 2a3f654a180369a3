package com.hyphenate.chatuidemo.domain;

/**
 * Stand-in for the chat SDK's friend invitation (the Hyphenate chat SDK can't be had here): who sent it.
 */
public class InviteMessage {
	private final String from;

	public InviteMessage(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}
}
