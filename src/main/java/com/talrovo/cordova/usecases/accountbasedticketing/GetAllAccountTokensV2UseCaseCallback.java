/*
 * Reports the AccountTokensInfo result of the V2 token query back to JavaScript. Failures become
 * the JsonConverter error JSON. Successes are serialised by AccountTokensInfoMapper, not by
 * AccountTokenMapper as in V1, so the JavaScript side receives a different JSON shape from the two
 * versions.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.accountbasedticketing.AccountTokensInfoMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetAllAccountTokensV2UseCaseCallback implements UseCaseExecutor.Callback<AccountTokensInfo> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetAllAccountTokensV2UseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<AccountTokensInfo> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                AccountTokensInfo response = result.getResponse();
                // The whole info object is mapped in one call; a mapping failure throws
                // JSONException and lands in the catch below.
                callbackContext.success(AccountTokensInfoMapper.toJson(response));
            }
        } catch (JSONException exception) {
            // Covers a failure in either errorToJson or the mapper, replacing the payload with a
            // fixed message from Constants.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
