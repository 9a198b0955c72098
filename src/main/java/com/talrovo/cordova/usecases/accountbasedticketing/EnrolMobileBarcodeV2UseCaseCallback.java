/*
 * Converts the result of a labelled barcode enrolment into a Cordova reply. A failure is sent as
 * the error JSON. A success sends the enrolled BarcodeToken as JSON built by
 * JsonConverter.barcodeTokenToJson.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrolMobileBarcodeV2UseCaseCallback implements UseCaseExecutor.Callback<BarcodeToken> {
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public EnrolMobileBarcodeV2UseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<BarcodeToken> result) {
        try {
            // Exactly one reply goes out per result.
            if (result.hasFailed()) {
                JSONObject errorOutput = jsonConverter.errorToJson(result.getError());
                callbackContext.error(errorOutput);
            } else {
                // Unlike the no-label callback, the token is serialised and returned, so
                // JavaScript receives the enrolled token's data.
                BarcodeToken token = result.getResponse();
                JSONObject output = jsonConverter.barcodeTokenToJson(token);
                callbackContext.success(output);
            }
        } catch (JSONException e) {
            // Sent when building either the error JSON or the token JSON throws JSONException.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
