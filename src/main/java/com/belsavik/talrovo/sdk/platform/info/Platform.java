package com.belsavik.talrovo.sdk.platform.info;

/**
 * The platform the SDK runs on, as reported in environment info and error logs.
 */
public enum Platform {
    ANDROID("Android");

    /**
     * The name as reported, e.g. "Android" for ANDROID.
     */
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
