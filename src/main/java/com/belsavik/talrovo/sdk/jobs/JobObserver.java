/*
 * Connects an RxJava Single of JobResult to an OnJobExecutedListener. It records its Disposable in
 * the shared registry on subscribe and removes it before notifying, so the registry holds only
 * runs that are still pending. A stream error is turned into a failed JobResult, so the listener
 * gets the same callback shape on success and on failure.
 */
package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.error.InternalError;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class JobObserver<S> implements SingleObserver<JobResult<S>> {
    
    private final OnJobExecutedListener<S> jobExecutedListener;
    private final JobObserversRegistry jobObserversRegistry;
    
    JobObserver(final OnJobExecutedListener<S> jobExecutedListener,
                final JobObserversRegistry jobObserversRegistry) {
        this.jobExecutedListener = jobExecutedListener;
        this.jobObserversRegistry = jobObserversRegistry;
    }
    
    @Override
    public void onSubscribe(final Disposable disposable) {
        // Registering lets removeJobExecutedListener find this run by its listener and dispose it.
        jobObserversRegistry.register(this, disposable);
    }
    
    @Override
    public void onSuccess(final JobResult<S> result) {
        // Unregistering before the callback leaves nothing for a removal made during that callback
        // to dispose.
        jobObserversRegistry.unregister(this);
        jobExecutedListener.onJobExecuted(result);
    }
    
    @Override
    public void onError(final Throwable throwable) {
        jobObserversRegistry.unregister(this);
        // Only the throwable's message becomes the error text, and its type and stack trace are
        // not kept.
        final InternalError error = new InternalError(
                this.getClass(),
                throwable.getMessage());
        final JobResult<S> jobResult = new JobResult<>(null, error);
        jobExecutedListener.onJobExecuted(jobResult);
    }
    
    /**
     * Used by the registry to match observers against a listener that is being removed.
     */
    OnJobExecutedListener<S> getJobExecutedListener() {
        return jobExecutedListener;
    }
}
