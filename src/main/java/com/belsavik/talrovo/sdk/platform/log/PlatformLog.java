package com.belsavik.talrovo.sdk.platform.log;

/**
 * Log for logging information about issues that may occur within the native APIs that need to be propagated upwards.
 */
public interface PlatformLog {

    /**
     * AndroidLog maps d, w and e to Log.d, Log.w and Log.e. The e overloads take a message, a
     * throwable, or both.
     */
    void d(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, Throwable throwable);

    void e(String tag, Throwable throwable, String message);
}
