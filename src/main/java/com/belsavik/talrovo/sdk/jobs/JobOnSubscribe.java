/*
 * Adapts a Job to a Single source: on subscription it runs the job synchronously on the
 * subscribing thread and emits its result.
 */
package com.belsavik.talrovo.sdk.jobs;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class JobOnSubscribe<S> implements SingleOnSubscribe<JobResult<S>> {
    
    private final Job<S> job;
    
    JobOnSubscribe(final Job<S> job) {
        this.job = job;
    }
    
    @Override
    public void subscribe(final SingleEmitter<JobResult<S>> emitter) throws Exception {
        // A throw from execute reaches the Single as an error.
        emitter.onSuccess(job.execute());
    }
}
