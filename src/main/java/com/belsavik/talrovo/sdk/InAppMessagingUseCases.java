/*
 * Fetches the main in-app message either through the shared executor, which reports to a callback,
 * or directly in the caller, with the result wrapped in a UseCaseResult.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.inappmessaging.GetMainMessageUseCase;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class InAppMessagingUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    InAppMessagingUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    public void getMainMessage(final UseCaseCallback<String> callback) {
        // The method reference captures the located instance now, but getMainMessage runs only
        // when the executor calls execute.
        final UseCase uc = serviceLocator.get(GetMainMessageUseCase.class)::getMainMessage;
        useCaseExecutor.execute(uc, callback);
    }

    public UseCaseResult<String> getMainMessage() {
        // Unlike the callback variant, execute runs here in the caller before returning.
        final UseCase uc = serviceLocator.get(GetMainMessageUseCase.class)::getMainMessage;
        return new UseCaseResult<>(uc.execute());
    }

}
