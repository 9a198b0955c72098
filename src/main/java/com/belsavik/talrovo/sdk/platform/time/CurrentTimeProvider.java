package com.belsavik.talrovo.sdk.platform.time;

/**
 * Provides the current time in milliseconds.
 */
public interface CurrentTimeProvider {

    /**
     * Provides the current time in milliseconds.
     *
     * @return The current time in milliseconds.
     */
    long provide();
}
