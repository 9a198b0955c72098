/*
 * Confirms a ticket activation preview obtained earlier by running the SDK's
 * confirmTicketActivation through the UseCaseExecutor, and lets
 * ConfirmTicketActivationUseCaseCallback turn the outcome into a Cordova result. Here it is
 * created only from ActivateTicketUseCase, after the preview request succeeded.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;

import org.apache.cordova.CallbackContext;

public class ConfirmTicketActivationUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    /**
     * The preview returned by the request step; it is passed unchanged to the SDK, so the
     * confirmation applies to exactly the ticket that was previewed.
     */
    private TicketActivationPreview ticketPreview;

    public ConfirmTicketActivationUseCase(
            UseCaseExecutor useCaseExecutor,
            AndroidTalroVoSdk sdkInstance,
            CallbackContext callbackContext,
            JsonConverter jsonConverter,
            TicketActivationPreview ticketPreview
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.ticketPreview = ticketPreview;
    }

    @Override
    public void execute() {
        useCaseExecutor.execute(
                () -> sdkInstance.getTicketUseCases().confirmTicketActivation(ticketPreview),
                new ConfirmTicketActivationUseCaseCallback(callbackContext, jsonConverter)
        );
    }
}
