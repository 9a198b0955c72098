/*
 * Turns the SDK's string result for the main message into a Cordova reply. On failure the error is
 * serialized through jsonConverter; otherwise the raw string goes to success unchanged, with no
 * JSON wrapping.
 */
package com.talrovo.cordova.usecases.inappmessaging;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetMainMessageUseCaseCallback implements UseCaseExecutor.Callback<String> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetMainMessageUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<String> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                callbackContext.success(result.getResponse());
            }
        } catch (JSONException e) {
            // Only errorToJson can throw here, so a failed serialization of an SDK error still
            // ends in an error reply, carrying the fixed ERROR_CREATING_JSON constant.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
