package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.AndroidJobExecutor;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.platform.jobs.CallBackOn;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Executes {@link UseCase UseCases}.
 */
class UseCaseExecutor {

    private final ServiceLocator serviceLocator;
    /**
     * Resolved once at construction, so the locator must already provide AndroidJobExecutor when
     * this executor is created.
     */
    private final AndroidJobExecutor jobExecutor;

    UseCaseExecutor(final ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
        this.jobExecutor = serviceLocator.get(AndroidJobExecutor.class);
    }

    /**
     * Gets a UseCase and then runs it.
     *
     * @param useCaseClass the useCase to get from the {@link ServiceLocator} and run
     * @param callback     where the result should be sent
     */
    <R> void execute(final Class<? extends UseCase<R>> useCaseClass,
                     final UseCaseCallback<R> callback) {

        // The use case class is looked up again on every call, not cached.
        execute(serviceLocator.get(useCaseClass), callback);
    }

    /**
     * Runs a {@link UseCase}.
     *
     * @param useCase  the useCase to run
     * @param callback where the result should be sent
     * @param <R>      the type of object that will be returned on success
     */
    <R> void execute(final UseCase<R> useCase,
                     final UseCaseCallback<R> callback) {

        if (callback == null) {
            // No callback: run without delivering the result.
            jobExecutor.execute(useCase);
        } else {
            // Deliver the result to the callback on the main thread.
            jobExecutor.execute(
                    useCase,
                    CallBackOn.MAIN_THREAD,
                    result -> {
                        // Exactly one callback method is called per run, chosen only by
                        // hasFailed().
                        if (result.hasFailed()) {
                            callback.onError(result.getFailure());
                        } else {
                            callback.onResponse(result.getSuccess());
                        }
                    }
            );
        }
    }
}
