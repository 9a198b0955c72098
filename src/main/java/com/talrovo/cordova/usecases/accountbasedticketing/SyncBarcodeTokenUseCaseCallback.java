/*
 * Reports completion of the barcode token sync. The result type is Void, so a success carries no
 * payload: JavaScript receives a bare success. A failure receives the JsonConverter error JSON.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class SyncBarcodeTokenUseCaseCallback implements UseCaseExecutor.Callback<Void> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public SyncBarcodeTokenUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<Void> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                // There is no response to read from a Void result, so getResponse is not called.
                callbackContext.success();
            }
        } catch (JSONException exception) {
            // Only errorToJson can fail here; a fixed message is sent in its place.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
