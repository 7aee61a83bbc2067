/*
 * Immutable Event holding two int status codes, the previous and the current one, both fixed at
 * construction.
 */
package com.melrazo.common.events;

public class GPSStatusChangedEvent implements Event {
	public final int previousStatus;
	public final int status;
	
	public GPSStatusChangedEvent(int previousStatus, int status) {
		this.previousStatus = previousStatus;
		this.status = status;
	}
}
