/*
 * Reports the outcome of cancelling an entitlement. On failure the SDK error is sent as JSON; on
 * success an empty success is sent.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class CancelEntitlementUseCaseCallback implements UseCaseExecutor.Callback<EntitlementSummary> {
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public CancelEntitlementUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<EntitlementSummary> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                // The returned EntitlementSummary is ignored, so JavaScript only learns that the
                // cancellation succeeded.
                callbackContext.success();
            }
        } catch (JSONException e) {
            // Only the error conversion can raise this, because the success branch builds no JSON.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
