package com.melrazo.common.events;

/*
  Interface for events
  Use Otto bus for events
*/
public interface Event {
}
