// Stand-in for Fabric API: an event holds its listeners; its invoker calls them all.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class Event<T> {
    protected final List<T> listeners = new ArrayList<>();
    protected T invoker;

    /** Makes an event whose invoker is built over its listener list. */
    public static <T> Event<T> create(Function<List<T>, T> invokerOf) {
        Event<T> event = new Event<>() { };
        event.invoker = invokerOf.apply(event.listeners);
        return event;
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public final T invoker() {
        return invoker;
    }
}
