package com.belsavik.talrovo.sdk.platform.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * {@link Application.ActivityLifecycleCallbacks} that will notify listener when the application is brought back to the foreground.
 *
 * The foreground state is determined from the delay between onActivityPause and onActivityResume: if the delay is at
 * least the pause/resume wait, the app is considered to have come back to the foreground.
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {

    private static final long DEFAULT_PAUSE_RESUME_WAIT = 3000L; // 3 seconds
    private final OnAppForegroundedListener appForegroundedListener;
    private final long pauseResumeWait;
    private long lastPauseTime;

    public ForegroundDetector(OnAppForegroundedListener listener) {
        this(listener, DEFAULT_PAUSE_RESUME_WAIT);
    }

    ForegroundDetector(final OnAppForegroundedListener appForegroundedListener, long pauseResumeWait) {
        this.appForegroundedListener = appForegroundedListener;
        this.pauseResumeWait = pauseResumeWait;
        // Starting the clock at construction means a resume within pauseResumeWait of creating the
        // detector is not reported as a foreground.
        updateLastPauseTimeToCurrentTime();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        updateLastPauseTimeToCurrentTime();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Notifies only when at least pauseResumeWait ms have passed since the last pause. With
        // the 3000 ms default, a pause at t=10000 followed by a resume at t=13000 notifies, but a
        // resume at t=12999 does not. A quick switch between two activities of the app resumes
        // within the wait and is ignored.
        if (System.currentTimeMillis() >= lastPauseTime + pauseResumeWait) {
            appForegroundedListener.onAppForegrounded(); // This should trigger only when app is resumed.
        }
    }

    private void updateLastPauseTimeToCurrentTime() {
        lastPauseTime = System.currentTimeMillis();
    }

    // Unimplemented lifecycle callbacks
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    public interface OnAppForegroundedListener {

        /**
         * This will be called whenever the app is brought to the foreground.
         */
        void onAppForegrounded();
    }
}
