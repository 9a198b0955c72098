/*
 * Runs jobs on RxJava's io scheduler by wrapping each one in a Single through JobOnSubscribe. The
 * form without a listener drops the result. The listener form delivers the JobResult through a
 * JobObserver, which records its subscription in this executor's shared registry so that
 * unregisterListener can later dispose the pending runs for a listener.
 */
package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.platform.jobs.CallBackOn;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AndroidJobExecutor implements PlatformJobExecutor {
    
    private final JobObserversRegistry jobObserversRegistry = new JobObserversRegistry();
    
    @Override
    public <S> void execute(final Job<S> job) {
        // No observer is attached, so the JobResult produced by the job is discarded.
        Single.create(new JobOnSubscribe<>(job))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
    
    @Override
    public <S> void execute(final Job<S> job,
                            final CallBackOn callBackOn,
                            final OnJobExecutedListener<S> jobExecutedListener) {
        Single<JobResult<S>> jobSingle = Single.create(new JobOnSubscribe<>(job));
        // Only MAIN_THREAD moves delivery. Any other value leaves the callback on the io thread
        // that ran the job.
        if (callBackOn == CallBackOn.MAIN_THREAD) {
            jobSingle = jobSingle.observeOn(AndroidSchedulers.mainThread());
        }
        jobSingle
                .subscribeOn(Schedulers.io())
                .subscribe(new JobObserver<>(jobExecutedListener, jobObserversRegistry));
    }
    
    /**
     * Disposes and forgets every pending run whose listener equals the given one, so those runs no
     * longer reach it.
     */
    public void unregisterListener(final OnJobExecutedListener<?> jobExecutedListener) {
        jobObserversRegistry.removeJobExecutedListener(jobExecutedListener);
    }
    
}
