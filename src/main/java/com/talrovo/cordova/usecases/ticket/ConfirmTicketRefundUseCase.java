/*
 * Confirms a ticket refund using the refund preview that RequestTicketRefundPreviewUseCaseCallback
 * saved in the shared ObjectStorage field, so a preview request has to complete before this runs.
 * It takes no JavaScript arguments; the ticket comes only from that stored preview.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import org.apache.cordova.CallbackContext;

public class ConfirmTicketRefundUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public ConfirmTicketRefundUseCase(
            UseCaseExecutor useCaseExecutor,
            AndroidTalroVoSdk sdkInstance,
            CallbackContext callbackContext,
            JsonConverter jsonConverter
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute() {
        // Read once into a local, so the lambda confirms the preview present at this moment even
        // if the shared field is replaced or cleared before the executor runs it.
        final RefundPreview refundPreview = ObjectStorage.refundPreview;

        useCaseExecutor.execute(
                () -> sdkInstance.getTicketUseCases().confirmTicketRefund(refundPreview),
                new ConfirmTicketRefundUseCaseCallback(callbackContext, jsonConverter)
        );
    }
}
