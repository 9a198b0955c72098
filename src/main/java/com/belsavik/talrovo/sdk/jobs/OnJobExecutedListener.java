package com.belsavik.talrovo.sdk.jobs;

import javax.annotation.Nonnull;

/**
 * Called when a sdk Job has been executed.
 *
 * @param <S> Type of result contained in {@link JobResult}.
 */
public interface OnJobExecutedListener<S> {
    /**
     * Always receives a result; failures arrive inside it rather than through a separate callback.
     */
    void onJobExecuted(@Nonnull final JobResult<S> jobResult);
}
