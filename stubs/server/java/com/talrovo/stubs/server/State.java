// Part of the stand-in for the Talrovo servers: the state the stand-in server keeps from the requests it gets.
package com.talrovo.stubs.server;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of one {@link StandInServer}: one object per kind (a class with a no-argument constructor, made on first
 * use), each owned by the endpoints that keep it, e.g. {@link Broker.Sessions}.
 */
public final class State {

    private final Map<Class<?>, Object> parts = new HashMap<>();

    public synchronized <T> T of(final Class<T> type) {
        Object part = parts.get(type);
        if (part == null) {
            try {
                part = type.getDeclaredConstructor().newInstance();
            } catch (final ReflectiveOperationException e) {
                throw new IllegalArgumentException("State " + type.getName() + " needs a no-argument constructor", e);
            }
            parts.put(type, part);
        }
        return type.cast(part);
    }
}
