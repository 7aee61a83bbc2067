/*
 * Immutable pair of a badge number and a message string.
 */
package com.melrazo.xpressmobile;

public class BadgeAndMessage {
	public final int badge;
	public final String message;
	
	public BadgeAndMessage(int badge, String message){
		this.badge = badge;
		this.message = message;
	}
}
