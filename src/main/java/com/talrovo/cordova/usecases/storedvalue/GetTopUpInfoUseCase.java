/*
 * Requests top-up information without reading any call arguments and reports the result through
 * GetTopUpInfoUseCaseCallback.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetTopUpInfoUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    public GetTopUpInfoUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    /**
     * The SDK call is wrapped in a lambda so the executor decides when to run it. This method
     * therefore returns before the result exists.
     */
    public void execute() {
        useCaseExecutor.execute(
                () -> this.sdkInstance.getStoredValueUseCases().getTopUpInfo(),
                new GetTopUpInfoUseCaseCallback(this.callbackContext)
        );
    }
}
