package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.jobs.Job;

/**
 * A {@link Job} that makes an HTTP request and returns the response it reads.
 *
 * @param <R> The type of the response.
 */
public interface HttpJob<R> extends Job<R> {
}
