/*
 * Unlike Fabric API, every event is also kept in a static list so that clearAll can drop all
 * listeners.
 */
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Stand-in for Fabric API's event: registered listeners, all called through the invoker. */
public final class Event<T> {
    private static final List<Event<?>> EVENTS = new ArrayList<>();

    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** Host: the invoker is made from the list of listeners. */
    public Event(Function<List<T>, T> invokerFactory) {
        invoker = invokerFactory.apply(listeners);
        EVENTS.add(this);
    }

    /** Host: a new game starts with no listeners. */
    public static void clearAll() {
        for (Event<?> event : EVENTS) {
            event.listeners.clear();
        }
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
