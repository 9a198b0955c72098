/*
 * Asks the SDK for the wallet's status and reports it to the Cordova caller. The shared executor
 * runs the deferred SDK call and passes its result to the status callback. The wallet sync use
 * case relies on that same callback, so changes to its output affect both methods.
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetWalletStatusUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetWalletStatusUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute() {
        useCaseExecutor.execute(
                () -> sdkInstance.getWalletUseCases().getWalletStatus(),
                new GetWalletStatusUseCaseCallback(callbackContext, jsonConverter));
    }
}
