/*
 * Converts the stored-value payment result into exactly one reply to the Cordova caller. A failure
 * sends the SDK error as JSON through error, and a success sends the payment response as JSON
 * through success.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.purchase.StoredValuePaymentResponse;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class CompletePurchaseWithStoredValueUseCaseCallback implements UseCaseExecutor.Callback<StoredValuePaymentResponse> {

    protected CallbackContext callbackContext;

    protected JsonConverter jsonConverter;

    public CompletePurchaseWithStoredValueUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<StoredValuePaymentResponse> result) {
        // If either conversion throws JSONException, the catch sends the fixed ERROR_CREATING_JSON
        // message instead, so the caller is still answered.
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                StoredValuePaymentResponse response = result.getResponse();
                callbackContext.success(jsonConverter.storedValuePaymentResponseToJson(response));
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
