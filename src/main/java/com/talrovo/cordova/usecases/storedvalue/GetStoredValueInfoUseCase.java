/*
 * Requests the user's stored-value information. It takes no call arguments and runs
 * getStoredValueInfo through the executor, with a callback that serializes the result using the
 * shared JsonConverter.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetStoredValueInfoUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetStoredValueInfoUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    /**
     * No arguments are read, so this class has no JSON-reading failure path. Every outcome,
     * including an SDK failure, reaches the caller through the callback.
     */
    public void execute() {
        useCaseExecutor.execute(
                () -> this.sdkInstance.getStoredValueUseCases().getStoredValueInfo(),
                new GetStoredValueInfoUseCaseCallback(this.callbackContext, this.jsonConverter)
        );
    }
}
