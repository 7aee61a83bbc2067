/*
 * Immutable Event carrying a title string and a body string, both fixed at construction.
 */
package com.melrazo.common.events;

public class NotificationReceivedEvent implements Event {
	public final String title;
	public final String body;

	public NotificationReceivedEvent(String title, String body) {
		this.title = title;
		this.body = body;
	}
}
