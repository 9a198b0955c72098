package com.belsavik.talrovo.sdk.platform.events;

/**
 * SDK native API to interact with {@link Event} instances.
 */
public interface PlatformEventsNotifier {
    /**
     * A dispatch event requested by the SDK.
     */
    void notify(Event event);
}
