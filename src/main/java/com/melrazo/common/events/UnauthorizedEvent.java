/*
 * Empty Event with no fields; its type alone is the message.
 */
package com.melrazo.common.events;

public class UnauthorizedEvent implements Event {
}
