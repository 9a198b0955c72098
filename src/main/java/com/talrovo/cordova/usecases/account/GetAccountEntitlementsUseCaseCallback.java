/*
 * Turns the outcome of an entitlement-list request into a single Cordova reply. A failure becomes
 * the JSON from errorToJson, sent through error. A success becomes a JSONArray built by
 * EntitlementSummaryMapper, sent through success.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.account.EntitlementSummaryMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountEntitlementsUseCaseCallback implements UseCaseExecutor.Callback<List<EntitlementSummary>> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetAccountEntitlementsUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<List<EntitlementSummary>> result) {
        // Both branches can throw JSONException while building JSON, and in each branch that
        // happens before anything is sent. The catch then replies with ERROR_CREATING_JSON, so the
        // JavaScript side still gets an error instead of no reply.
        try {
            if (result.hasFailed()) {
                JSONObject errorJson = jsonConverter.errorToJson(result.getError());
                callbackContext.error(errorJson);
            } else {
                List<EntitlementSummary> entitlementSummary = result.getResponse();
                // This uses the list overload of the mapper, which gives a JSONArray rather than
                // the JSONObject that its single-item form returns in the update callback.
                JSONArray successJson = EntitlementSummaryMapper.toJson(entitlementSummary);
                callbackContext.success(successJson);
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
