package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.jobs.JobResult;

/**
 * The result for a {@link com.belsavik.talrovo.sdk.jobs.UseCase}.
 *
 * @param <R> the return type for a successful request
 */
public class UseCaseResult<R> {

    private final R response;
    private final Error error;

    private UseCaseResult(final R response, final Error error) {
        this.response = response;
        this.error = error;
    }

    /**
     * Both sides are copied from the job result. On success, the response may still be null, as it
     * is for Void results.
     */
    UseCaseResult(final JobResult<R> jobResult) {
        this(
                jobResult.getSuccess(),
                jobResult.getFailure()
        );
    }

    /**
     * Gets the response.
     *
     * @return the response object
     */
    public R getResponse() {
        return response;
    }

    /**
     * Gets the error.
     *
     * @return the {@link Error} object
     */
    public Error getError() {
        return error;
    }

    /**
     * Returns if the use case experienced a failure
     *
     * @return returns true if the request failed, false if it had succeeded
     */
    public boolean hasFailed() {
        // Failure is judged only by the error being set, not by the response being null.
        return error != null;
    }
}
