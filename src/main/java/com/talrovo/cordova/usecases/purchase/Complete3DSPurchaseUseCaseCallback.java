/*
 * Shared callback for both 3DS purchase use cases. A successful PaymentResponse is converted with
 * paymentResponseToJson and sent as success, and a failed result sends the serialized SDK error. A
 * JSONException from either conversion becomes ERROR_CREATING_JSON.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.purchase.PaymentResponse;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class Complete3DSPurchaseUseCaseCallback implements UseCaseExecutor.Callback<PaymentResponse> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public Complete3DSPurchaseUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<PaymentResponse> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                // Unlike the add-product callback, nothing is written to ObjectStorage here; the
                // response goes only to the client.
                PaymentResponse paymentResponse = result.getResponse();
                callbackContext.success(jsonConverter.paymentResponseToJson(paymentResponse));
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
