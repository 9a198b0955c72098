/*
 * Handles the first step of ticket activation. On failure it reports the SDK error to the Cordova
 * call. On success it does not answer the call itself; it passes the preview to the supplied
 * RequestTicketActivationPreviewCallback, which in ActivateTicketUseCase starts the confirmation
 * step that later answers the same call.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class RequestTicketActivationPreviewUseCaseCallback implements UseCaseExecutor.Callback<TicketActivationPreview> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    /**
     * The continuation run with the preview; it must eventually send a result through the shared
     * CallbackContext, since this class does not on success.
     */
    private ActivateTicketUseCase.RequestTicketActivationPreviewCallback callback;

    public RequestTicketActivationPreviewUseCaseCallback(
            CallbackContext callbackContext,
            JsonConverter jsonConverter,
            ActivateTicketUseCase.RequestTicketActivationPreviewCallback callback
    ) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.callback = callback;
    }

    @Override
    public void execute(UseCaseResult<TicketActivationPreview> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                this.callbackContext.error(jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                callback.success(useCaseResult.getResponse());
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
