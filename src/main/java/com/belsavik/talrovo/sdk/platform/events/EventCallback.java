package com.belsavik.talrovo.sdk.platform.events;

/**
 * A callback triggered on event.
 */
public interface EventCallback<T extends Event> {
    /**
     * Invoked on the Android main thread when subscribed through EventBus.
     */
    void onEvent(T event);
}
