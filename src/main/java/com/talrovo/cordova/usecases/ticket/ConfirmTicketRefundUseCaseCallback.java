/*
 * Reports the outcome of a refund confirmation to the Cordova call and, on success only, clears
 * the stored refund preview, so the next confirmation needs a fresh preview request.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class ConfirmTicketRefundUseCaseCallback implements UseCaseExecutor.Callback<Void> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public ConfirmTicketRefundUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<Void> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                // On failure the stored preview is kept, so the same preview can be confirmed
                // again without requesting a new one.
                this.callbackContext.error(jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                ObjectStorage.refundPreview = null;
                callbackContext.success();
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
