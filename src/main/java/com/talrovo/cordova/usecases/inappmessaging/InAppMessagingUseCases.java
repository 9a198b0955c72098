/*
 * Maps in-app messaging action names to new use case objects. Each created use case shares this
 * factory's executor, SDK instance and converter, and is bound to the caller's CallbackContext.
 */
package com.talrovo.cordova.usecases.inappmessaging;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class InAppMessagingUseCases {

    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;


    public InAppMessagingUseCases(
            UseCaseExecutor useCaseExecutor,
            AndroidTalroVoSdk sdkInstance,
            JsonConverter jsonConverter
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }


    /**
     * Only the exact name "inAppMessagingGetMainMessages" is recognized; any other name returns
     * null, so callers must check for null before calling execute.
     */
    public BaseUseCase getUseCase(String actionName, CallbackContext callbackContext) {
        if(actionName.equals("inAppMessagingGetMainMessages")) {
            return new GetMainMessageUseCase(useCaseExecutor,
                    sdkInstance,
                    callbackContext,
                    jsonConverter);
        }
        return null;
    }

}
