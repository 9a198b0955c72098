/*
 * Sends the result of the barcode token request to JavaScript. Unlike the token-list callbacks, it
 * serialises the BarcodeToken through JsonConverter.barcodeTokenToJson instead of a separate
 * mapper class. A failure becomes the JsonConverter error JSON.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetBarcodeTokenUseCaseCallback implements UseCaseExecutor.Callback<BarcodeToken> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetBarcodeTokenUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<BarcodeToken> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                BarcodeToken response = result.getResponse();
                // barcodeTokenToJson can throw JSONException, which sends the fixed error below
                // instead of a partial result.
                callbackContext.success(jsonConverter.barcodeTokenToJson(response));
            }
        } catch (JSONException exception) {
            // Reached from either branch when JSON building fails; JavaScript then gets
            // Constants.ERROR_CREATING_JSON rather than the SDK error details.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
