package com.belsavik.talrovo.sdk;

/**
 * A mutable global flag. It is not final, so readers see its current value, which is false until
 * something sets it.
 */
public class Build {
    /**
     * Controls whether or not logging is enabled.
     */
    public static boolean LOGGING_ENABLED;
}
