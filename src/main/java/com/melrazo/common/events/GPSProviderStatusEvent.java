/*
 * Immutable Event carrying a single enabled flag fixed at construction.
 */
package com.melrazo.common.events;

public class GPSProviderStatusEvent implements Event {
	public final boolean enabled;

	public GPSProviderStatusEvent(boolean enabled) {
		this.enabled = enabled;
	}
}
