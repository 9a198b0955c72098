/*
 * Shares one run of a job among concurrent callers. The first caller starts the job on the
 * platform executor, and later callers only join the listener list while it is in flight. When the
 * result arrives, every queued listener receives the same result and the list is cleared, so the
 * next call starts a fresh run. Because this class extends AsyncJob, its blocking execute joins
 * the same shared run.
 */
package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.platform.jobs.CallBackOn;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class SingleJobExecutor<S> extends AsyncJob<S> {

    @Nonnull
    private final PlatformJobExecutor platformJobExecutor;
    @Nonnull
    private final OnSingleJobExecutedListener.Factory singleJobExecutedListenerFactory;
    @Nonnull
    private final Job<S> job;
    @Nonnull
    private final List<OnJobExecutedListener<S>> jobExecutedListeners;

    protected SingleJobExecutor(
            @Nonnull final PlatformJobExecutor platformJobExecutor,
            @Nonnull final OnSingleJobExecutedListener.Factory singleJobExecutedListenerFactory,
            @Nonnull final Job<S> job
    ) {
        this.platformJobExecutor = platformJobExecutor;
        this.singleJobExecutedListenerFactory = singleJobExecutedListenerFactory;
        this.job = job;

        jobExecutedListeners = new ArrayList<>();
    }

    @Override
    protected synchronized void execute(@Nonnull final OnJobExecutedListener<S> jobExecutedListener) {
        // Adding before the size check means the first caller sees a size of 1 and starts the run,
        // while a second caller sees 2 and only waits.
        jobExecutedListeners.add(jobExecutedListener);
        // If its the first time a listener obtains this callback, we ask the platform to execute the job
        if (jobExecutedListeners.size() <= 1) {
            // The wrapper listener routes the background-thread result back into onJobExecuted on
            // this executor.
            platformJobExecutor.execute(
                    job,
                    CallBackOn.BACKGROUND_THREAD,
                    singleJobExecutedListenerFactory.create(this));
        }
    }

    synchronized void onJobExecuted(@Nonnull final JobResult<S> result) {
        // This runs under this object's lock, so a caller entering execute during delivery waits
        // and then starts a new run after the clear.
        for (final OnJobExecutedListener<S> listener : jobExecutedListeners) {
            if (listener != null) {
                listener.onJobExecuted(result);
            }
        }
        // Emptying the list makes the next execute start the job again instead of waiting on a
        // finished run.
        jobExecutedListeners.clear();
    }
}
