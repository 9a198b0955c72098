/*
 * Converts the result of the Google Pay payment-option request into a single Cordova reply. A
 * failure becomes ErrorMapper JSON, and a GooglePayPaymentOption becomes JSON built by
 * GooglePayPaymentOptionMapper.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.purchase.GooglePayPaymentOptionMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetGooglePayPaymentForTopUpUseCaseCallback implements UseCaseExecutor.Callback<GooglePayPaymentOption> {
    protected CallbackContext callbackContext;

    public GetGooglePayPaymentForTopUpUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void execute(UseCaseResult<GooglePayPaymentOption> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                this.callbackContext.error(ErrorMapper.toJson(useCaseResult.getError()));
            } else {
                GooglePayPaymentOption response = useCaseResult.getResponse();
                this.callbackContext.success(GooglePayPaymentOptionMapper.toJson(response));
            }
        } catch (JSONException e) {
            // If building the error JSON or the success JSON throws, the caller gets one error
            // reply with a fixed message, so the call still receives an answer.
            this.callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
