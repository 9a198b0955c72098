/*
 * Fetches the user's saved cards through the SDK on the shared executor and passes the list to
 * GetSavedCardsUseCaseCallback. No JsonConverter is needed because that callback uses static
 * mappers.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetSavedCardsUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;

    protected AndroidTalroVoSdk sdkInstance;

    protected CallbackContext callbackContext;

    public GetSavedCardsUseCase(
            UseCaseExecutor useCaseExecutor,
            AndroidTalroVoSdk sdkInstance,
            CallbackContext callbackContext
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute() {
        useCaseExecutor.execute(
                () -> sdkInstance.getPurchaseUseCases().getSavedCards(),
                new GetSavedCardsUseCaseCallback(callbackContext)
        );
    }
}
