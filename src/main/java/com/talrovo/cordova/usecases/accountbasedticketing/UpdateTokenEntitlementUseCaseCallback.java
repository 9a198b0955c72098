/*
 * Returns the entitlement summary produced by updateTokenEntitlement to JavaScript. A success
 * serialises it with EntitlementSummaryMapper. A failure sends the JsonConverter error JSON.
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

public class UpdateTokenEntitlementUseCaseCallback implements UseCaseExecutor.Callback<EntitlementSummary> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public UpdateTokenEntitlementUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<EntitlementSummary> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                EntitlementSummary response = result.getResponse();
                // The mapper may throw JSONException, which replaces the success with the fixed
                // error below.
                callbackContext.success(EntitlementSummaryMapper.toJson(response));
            }
        } catch (JSONException exception) {
            // Handles a JSON failure from either errorToJson or EntitlementSummaryMapper, sending
            // Constants.ERROR_CREATING_JSON instead.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
