/*
 * Event carrying one public, non-final badge string set by its constructor.
 */
package com.melrazo.common.events;

public class BadgeChangedEvent implements Event {
	public String badge;
	
	public BadgeChangedEvent(String badge) {
		this.badge = badge;
	}
}
