/*
 * Turns a login result into a Cordova reply, using loginResponseToJson for success and errorToJson
 * for failure. The password login and the external-token login both use it, so both reply in the
 * same shape.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAccountUseCaseCallback implements UseCaseExecutor.Callback<LoginResponse> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public LoginAccountUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<LoginResponse> result) {
        try {
            if (result.hasFailed()) {
                JSONObject errorJson = jsonConverter.errorToJson(result.getError());
                callbackContext.error(errorJson);
            } else {
                LoginResponse response = result.getResponse();
                // A change to this conversion alters the reply of both login use cases at once.
                JSONObject successJson = jsonConverter.loginResponseToJson(response);
                callbackContext.success(successJson);
            }
        } catch (JSONException e) {
            // Both conversion failures send the same constant, so the JavaScript side cannot tell
            // which branch failed.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
