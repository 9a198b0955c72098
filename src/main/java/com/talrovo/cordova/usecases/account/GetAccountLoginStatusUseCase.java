/*
 * Starts a login-status query that takes no input. It passes the SDK call to the executor as a
 * lambda and pairs it with GetAccountLoginStatusUseCaseCallback, which replies to JavaScript.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetAccountLoginStatusUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetAccountLoginStatusUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute() {
        // Unlike the use cases that read args, nothing here parses JSON, so no JSONException
        // handling is needed and the reply is left to the callback.
        useCaseExecutor.execute(
                () -> sdkInstance.getAccountUseCases().getLoginStatus() ,
                new GetAccountLoginStatusUseCaseCallback(callbackContext, jsonConverter)
        );
    }

}
