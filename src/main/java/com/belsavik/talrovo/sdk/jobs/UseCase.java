package com.belsavik.talrovo.sdk.jobs;

/**
 * A {@link Job} that represents an SDK use case.
 *
 * @param <R> The type of successful result that the use case will return.
 */
public interface UseCase<R> extends Job<R> {}
