package com.belsavik.talrovo.sdk;

/**
 * Holds constants describing the shared code build.
 */
public final class BuildInfo {
    /**
     * Compile-time constants are inlined into the classes that use them, so changing these needs
     * those classes rebuilt.
     */
    public static final String NAME = "SharedCode";
    public static final String VERSION = "12.0.3";

    private BuildInfo() {
        // No-op.
    }
}
