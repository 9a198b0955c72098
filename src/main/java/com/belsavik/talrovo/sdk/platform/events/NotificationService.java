package com.belsavik.talrovo.sdk.platform.events;

/**
 * A service responsible for event subscription.
 */
public class NotificationService {
    private final EventBus eventBus;

    public NotificationService(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Method for clients to be able to subscribe to listeners.
     */
    public <T extends Event> Subscription subscribe(
            Class<T> eventClazz,
            EventCallback<T> eventCallback
    ) {
        // Delegates to the bus; cancel the returned Subscription to stop receiving callbacks.
        return eventBus.subscribe(eventClazz, eventCallback);
    }
}
