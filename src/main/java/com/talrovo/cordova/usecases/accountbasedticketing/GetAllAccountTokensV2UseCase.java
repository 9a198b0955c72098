/*
 * Requests account token information through getAccountTokensInfo, which yields one
 * AccountTokensInfo object rather than the plain token list used by GetAllAccountTokensV1UseCase.
 * No JavaScript arguments are read. execute passes the deferred SDK call and a
 * GetAllAccountTokensV2UseCaseCallback to the UseCaseExecutor, and that callback replies on the
 * shared CallbackContext.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetAllAccountTokensV2UseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetAllAccountTokensV2UseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute() {
        // Nothing is sent to JavaScript here; the reply comes only from the callback once the
        // executor delivers the result.
        useCaseExecutor.execute(
                () -> sdkInstance.getAccountBasedTicketingUseCases().getAccountTokensInfo(),
                new GetAllAccountTokensV2UseCaseCallback(callbackContext, jsonConverter)
        );
    }
}
