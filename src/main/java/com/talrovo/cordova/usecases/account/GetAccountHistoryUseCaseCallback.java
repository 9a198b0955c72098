/*
 * Relays the outcome of an account-history request to JavaScript: failures go through errorToJson
 * and error, and successes are forwarded unchanged.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountHistoryUseCaseCallback implements UseCaseExecutor.Callback<String> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetAccountHistoryUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<String>result) {
        try {
            if (result.hasFailed()) {
                JSONObject errorJson = jsonConverter.errorToJson(result.getError());
                callbackContext.error(errorJson);
            } else {
                // The SDK already returns the history as a String, so no mapping happens here.
                // Cordova delivers it to JavaScript as text rather than as a parsed object.
                String successJson = result.getResponse();
                callbackContext.success(successJson);
            }
        } catch (JSONException e) {
            // Only errorToJson can raise JSONException in this method, so this branch is reached
            // only from a failed result whose error could not be converted.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
