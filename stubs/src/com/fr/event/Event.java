package com.fr.event;

/**
 * Stand-in for the platform's event type.
 */
public interface Event {
}
