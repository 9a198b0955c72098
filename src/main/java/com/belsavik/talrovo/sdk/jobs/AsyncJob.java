/*
 * Turns a callback-style job into a blocking Job. Subclasses implement the listener form of
 * execute, and the public execute waits on a latch with a count of one until that listener stores
 * the result.
 */
package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.error.InternalError;

import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;

public abstract class AsyncJob<S> implements Job<S> {
    
    @Override
    @Nonnull
    public JobResult<S> execute() {
        final JobResultCatcher<JobResult<S>> jobResultCatcher = new JobResultCatcher<>();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        
        try {
            execute(jobResultCatcher, countDownLatch);
            // Blocks the calling thread until the listener has run once, because only that
            // callback counts the latch down.
            countDownLatch.await();
        } catch (final InterruptedException e) {
            final InternalError error = new InternalError(
                    this.getClass(),
                    "execute call interrupted: " + e.getMessage()
            );
            // An interrupt produces a failed JobResult with a null success value instead of
            // propagating the exception.
            return new JobResult<>(null, error);
        }
        return jobResultCatcher.getResult();
    }
    
    private void execute(
            @Nonnull final JobResultCatcher<JobResult<S>> jobResultCatcher,
            @Nonnull final CountDownLatch countDownLatch
    ) {
        // The result is stored before the count-down, so the waiting thread sees it once await
        // returns.
        execute(result -> {
            jobResultCatcher.setResult(result);
            countDownLatch.countDown();
        });
    }
    
    protected abstract void execute(@Nonnull final OnJobExecutedListener<S> jobExecutedListener);
}
