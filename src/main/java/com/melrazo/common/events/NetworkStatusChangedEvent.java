/*
 * Event holding a private final connected flag, read through getConnected; NetworkReachabilityView
 * subscribes to it.
 */
package com.melrazo.common.events;

public class NetworkStatusChangedEvent implements Event {
	private final boolean connected;
	
	public NetworkStatusChangedEvent(boolean connected) {
		this.connected = connected;
	}
	
	public boolean getConnected() {
		return connected;
	}
}
