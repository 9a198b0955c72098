/*
 * Turns the result of cancelling an entitlement into a Cordova reply. A failure is converted to
 * JSON by JsonConverter.errorToJson and sent as an error. A success is converted to JSON by
 * EntitlementSummaryMapper and sent as the success payload.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.account.EntitlementSummaryMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelTokenEntitlementUseCaseCallback
        implements UseCaseExecutor.Callback<EntitlementSummary> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public CancelTokenEntitlementUseCaseCallback(CallbackContext callbackContext,
                                                 JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<EntitlementSummary> result) {
        try {
            // Only one of the two replies is sent for a given result.
            if (result.hasFailed()) {
                JSONObject errorOutput = jsonConverter.errorToJson(result.getError());
                callbackContext.error(errorOutput);
            } else {
                // On success the returned EntitlementSummary is mapped to JSON and sent back, so
                // JavaScript receives the entitlement's state after cancellation.
                EntitlementSummary entitlementSummary = result.getResponse();
                JSONObject json = EntitlementSummaryMapper.toJson(entitlementSummary);
                callbackContext.success(json);
            }
        } catch (JSONException e) {
            // Catches a JSONException raised while building either the error payload or the
            // success payload, and replies with a fixed constant instead.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
