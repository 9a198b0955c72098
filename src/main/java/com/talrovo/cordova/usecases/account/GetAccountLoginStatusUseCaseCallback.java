/*
 * Converts a login-status result into a Cordova reply, using loginStatusToJson for success and
 * errorToJson for failure.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountLoginStatusUseCaseCallback implements UseCaseExecutor.Callback<LoginStatus> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetAccountLoginStatusUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<LoginStatus> result) {
        // Each path either sends one reply or throws JSONException before sending. The catch can
        // therefore report ERROR_CREATING_JSON without a reply having already gone out.
        try {
            if (result.hasFailed()) {
                JSONObject errorJson = jsonConverter.errorToJson(result.getError());
                callbackContext.error(errorJson);
            } else {
                LoginStatus response = result.getResponse();
                // The status becomes a JSONObject, so JavaScript receives an object rather than
                // text.
                JSONObject successJson = jsonConverter.loginStatusToJson(response);
                callbackContext.success(successJson);
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
