/*
 * Relays a password-reset result that carries no data, as either an empty success or the
 * errorToJson output as the error.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetAccountPasswordUseCaseCallback implements UseCaseExecutor.Callback<Void> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public ResetAccountPasswordUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<Void> result) {
        try {
            if (result.hasFailed()) {
                JSONObject errorJson = jsonConverter.errorToJson(result.getError());
                callbackContext.error(errorJson);
            } else {
                // The SDK result is Void, so the success reply has no payload and JavaScript
                // learns only that the request completed.
                callbackContext.success();
            }
        } catch (JSONException e) {
            // This is reached only when errorToJson itself fails, since success() raises no
            // JSONException.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
