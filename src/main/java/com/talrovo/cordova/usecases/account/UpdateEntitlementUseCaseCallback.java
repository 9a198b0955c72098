/*
 * Converts the result of an entitlement update into a Cordova reply. On success,
 * EntitlementSummaryMapper maps the returned EntitlementSummary to a JSONObject; otherwise,
 * errorToJson builds the error.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.account.EntitlementSummaryMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEntitlementUseCaseCallback implements UseCaseExecutor.Callback<EntitlementSummary> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public UpdateEntitlementUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<EntitlementSummary> result) {
        try {
            if (result.hasFailed()) {
                JSONObject errorJson = jsonConverter.errorToJson(result.getError());
                callbackContext.error(errorJson);
            } else {
                EntitlementSummary entitlementSummary = result.getResponse();
                // This is the single-item overload of EntitlementSummaryMapper.toJson, so
                // JavaScript receives one object here. The list callback receives an array from
                // the same mapper.
                JSONObject successJson = EntitlementSummaryMapper.toJson(entitlementSummary);
                callbackContext.success(successJson);
            }
        } catch (JSONException e) {
            // A mapping failure and an error-conversion failure both report ERROR_CREATING_JSON,
            // so the two cannot be told apart.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
