package com.belsavik.talrovo.sdk.platform.jobs;

import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.OnJobExecutedListener;

import javax.annotation.Nonnull;

/**
 * Parent interface for platform-specific Job Executors. Job Executors are responsible for
 * executing {@link Job}s.
 */
public interface PlatformJobExecutor {

    /**
     * Runs a {@link Job}
     * @param job The job
     * @param <S> The result of the job
     */
    <S> void execute(@Nonnull Job<S> job);

    /**
     * Runs a {@link Job} and notifies the listener of its result
     * @param job The job
     * @param onJobExecutedListener the {@link OnJobExecutedListener} to be notified of job result.
     * @param <S> The result of the job
     */
    <S> void execute(
            @Nonnull Job<S> job,
            @Nonnull CallBackOn callBackOn,
            @Nonnull OnJobExecutedListener<S> onJobExecutedListener
    );
}
