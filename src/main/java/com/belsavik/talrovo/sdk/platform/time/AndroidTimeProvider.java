package com.belsavik.talrovo.sdk.platform.time;

import java.util.Date;

/**
 * Provides the current time in milliseconds.
 */
public class AndroidTimeProvider implements CurrentTimeProvider {

    /**
     * Provides the current time in milliseconds.
     *
     * @return The current time in milliseconds.
     */
    @Override
    public long provide() {
        // Same value as System.currentTimeMillis(): milliseconds since the Unix epoch.
        return new Date().getTime();
    }
}
