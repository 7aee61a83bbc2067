/*
 * Event holding one final reference to an Android Location, as passed to its constructor.
 */
package com.melrazo.common.events;

import android.location.Location;

public class LocationUpdateEvent implements Event {
	public final Location location;
	
	public LocationUpdateEvent(Location location) {
		this.location = location;
	}

}
