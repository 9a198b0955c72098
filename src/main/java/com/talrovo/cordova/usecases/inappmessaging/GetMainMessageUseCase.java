/*
 * Bridges a Cordova action to the SDK's in-app messaging call. execute hands the executor a
 * deferred request for the main message, together with a callback that answers the stored
 * CallbackContext, so the plugin's reply comes from the callback and not from execute.
 */
package com.talrovo.cordova.usecases.inappmessaging;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetMainMessageUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;


    public GetMainMessageUseCase(
            UseCaseExecutor useCaseExecutor,
            AndroidTalroVoSdk talroVoSdk,
            CallbackContext callbackContext,
            JsonConverter jsonConverter
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = talroVoSdk;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }


    @Override
    public void execute() {
        // The SDK is not called here: the lambda runs whenever useCaseExecutor chooses, and its
        // result goes to the new callback.
        useCaseExecutor.execute(
                () -> sdkInstance.getInAppMessagingUseCases().getMainMessage(),
                new GetMainMessageUseCaseCallback(callbackContext, jsonConverter)
        );
    }

}
