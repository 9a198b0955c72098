package com.belsavik.talrovo.sdk.jobs;

import javax.annotation.Nonnull;

/**
 * Intended to be used by {@link SingleJobExecutor}, wraps a listener and executes the associated callback.
 *
 * @param <S> Type of result contained in {@link JobResult}.
 */
public class OnSingleJobExecutedListener<S> implements OnJobExecutedListener<S> {

    /**
     * Forwards to the executor's onJobExecuted, which passes the result to every waiting listener.
     */
    private final SingleJobExecutor<S> singleJobExecutor;

    // Should only be created by a Factory
    OnSingleJobExecutedListener(final SingleJobExecutor<S> singleJobExecutor) {
        this.singleJobExecutor = singleJobExecutor;
    }

    @Override
    public void onJobExecuted(@Nonnull final JobResult<S> result) {
        singleJobExecutor.onJobExecuted(result);
    }

    /**
     * The constructor is package-private, so code outside the package creates instances through
     * this factory.
     */
    public static class Factory {

        public <S> OnSingleJobExecutedListener<S> create(final SingleJobExecutor<S> singleJobExecutor) {
            return new OnSingleJobExecutedListener<>(singleJobExecutor);
        }

    }
}
