/*
 * Adapts an EventCallback to the RxJava Consumer interface so the bus can hand each delivered
 * event to it.
 */
package com.belsavik.talrovo.sdk.platform.events;

import io.reactivex.functions.Consumer;

class EventConsumer<T extends Event> implements Consumer<T> {
    private final EventCallback<T> eventCallback;

    EventConsumer(EventCallback<T> eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public void accept(T event) {
        eventCallback.onEvent(event);
    }
}
