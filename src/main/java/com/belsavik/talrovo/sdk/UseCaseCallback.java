package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * The callback used for a {@link com.belsavik.talrovo.sdk.jobs.UseCase} request.
 *
 * @param <R> the return type for a successful request
 */
public interface UseCaseCallback<R> {

    /**
     * Called when the use case has returned a failure result.
     *
     * @param error the {@link Error} object with the failure result
     */
    void onError(final Error error);

    /**
     * Called when the use case has returned a success result.
     *
     * @param result the <code>R</code> object with the success result
     */
    void onResponse(final R result);
}
