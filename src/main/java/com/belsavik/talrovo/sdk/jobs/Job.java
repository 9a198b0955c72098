package com.belsavik.talrovo.sdk.jobs;

import javax.annotation.Nonnull;

/**
 * Job is a unit of work run by an underlying executor. It has a defined type of result, which
 * is wrapped by a JobResult object that can contain an error.
 *
 * @param <R> - defined type of result that the job will return.
 */
public interface Job<R> {
    /**
     * Never returns null; failures are carried inside the JobResult.
     */
    @Nonnull
    JobResult<R> execute();
}
