/*
 * Reports a refund preview to the Cordova call and keeps it in the static ObjectStorage field that
 * ConfirmTicketRefundUseCase reads, linking the two separate calls. Each successful request
 * replaces the stored preview, so a confirmation applies to the most recent one. A failed request
 * leaves the previous preview in place.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class RequestTicketRefundPreviewUseCaseCallback implements UseCaseExecutor.Callback<RefundPreview> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public RequestTicketRefundPreviewUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<RefundPreview> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                this.callbackContext.error(jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                final RefundPreview refundPreview = useCaseResult.getResponse();
                // Kept for a later refund confirmation
                ObjectStorage.refundPreview = refundPreview;

                // The preview is stored before conversion, so it stays stored even if
                // refundPreviewToJson throws and the call gets the creation error instead.
                callbackContext.success(jsonConverter.refundPreviewToJson(refundPreview));
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
