/*
 * Sends the result of account creation back to JavaScript. On success the new UserAccount is
 * serialised through JsonConverter; on failure the SDK error is serialised.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class CreateAccountUseCaseCallback implements UseCaseExecutor.Callback<UserAccount> {
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public CreateAccountUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<UserAccount> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                UserAccount account = result.getResponse();
                // Serialisation can throw here too, so a JSON failure on the success path is
                // reported as an error rather than as success.
                callbackContext.success(jsonConverter.userAccountToJson(account));
            }
        } catch (JSONException e) {
            // A failure in either conversion ends here with the fixed creation-error message.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
