package com.belsavik.talrovo.sdk.platform.jobs;

/**
 * The thread a {@link PlatformJobExecutor} calls a job's listener back on.
 */
public enum CallBackOn {
    /**
     * The listener is called back on the main thread.
     */
    MAIN_THREAD,
    BACKGROUND_THREAD
}
