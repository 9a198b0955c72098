package com.belsavik.talrovo.sdk.jobs;

import java.util.Objects;

/**
 * Wrapper for the result of a job execution. Can contain the defined as success object of type <S> or an Error
 * @param <S> - defined type of success object.
 */
public class JobResult<S> {
    
    /**
     * Either field may be null, and a result with neither set still counts as a success.
     */
    private final S success;
    private final com.belsavik.talrovo.sdk.error.Error failure;
    
    public JobResult(
            final S success,
            final com.belsavik.talrovo.sdk.error.Error failure
    ) {
        this.success = success;
        this.failure = failure;
    }
    
    public S getSuccess() {
        return success;
    }
    
    public com.belsavik.talrovo.sdk.error.Error getFailure() {
        return failure;
    }
    
    /**
     * Only failure is checked, so a result that has both a success value and a failure counts as
     * failed.
     */
    public boolean hasFailed() {
        return failure != null;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final JobResult<?> jobResult = (JobResult<?>) o;
        return Objects.equals(success, jobResult.success) &&
                Objects.equals(failure, jobResult.failure);
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(success, failure);
    }
    
    @Override
    public String toString() {
        return "JobResult{" +
                "success=" + success +
                ", failure=" + failure +
                '}';
    }
}
