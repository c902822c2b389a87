package com.fr.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's event dispatcher: calls each listener of an event when it is fired.
 */
public class EventDispatcher {
    private static final Map<Event, List<Listener<?>>> LISTENERS = new ConcurrentHashMap<>();

    public static <T> void listen(Event event, Listener<T> listener) {
        LISTENERS.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(listener);
    }

    @SuppressWarnings("unchecked")
    public static <T> void fire(Event event, T param) {
        for (Listener<?> listener : LISTENERS.getOrDefault(event, List.of())) {
            ((Listener<T>) listener).on(event, param);
        }
    }
}
