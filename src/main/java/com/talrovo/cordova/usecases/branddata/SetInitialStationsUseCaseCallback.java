/*
 * Reports whether setting the initial stations worked. On failure the SDK error is converted to
 * JSON and sent as an error, and on success a success with no payload is sent, since the result
 * type is Void.
 */
package com.talrovo.cordova.usecases.branddata;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class SetInitialStationsUseCaseCallback implements UseCaseExecutor.Callback<Void> {
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public SetInitialStationsUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<Void> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                // The Void result has nothing to send, so success is signalled without data.
                callbackContext.success();
            }
        } catch (JSONException e) {
            // Reached only when errorToJson throws, because that is the only converter call in
            // this method.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
