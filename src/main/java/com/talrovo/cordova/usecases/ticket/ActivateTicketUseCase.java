/*
 * Activates a ticket in two steps for one Cordova call. It reads ticketId from the first argument
 * object and asks the SDK for an activation preview. When the preview arrives, it is handed
 * straight to ConfirmTicketActivationUseCase. Both steps answer through the same CallbackContext,
 * so the JavaScript caller gets one result for the whole chain: an error from either step, or
 * success from the confirmation.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class ActivateTicketUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    private JSONArray args;

    /**
     * Receives the preview once the request step succeeds; execute supplies a lambda that starts
     * the confirmation step with it.
     */
    public interface RequestTicketActivationPreviewCallback {
        void success(TicketActivationPreview preview);
    }

    public ActivateTicketUseCase(
            UseCaseExecutor useCaseExecutor,
            AndroidTalroVoSdk sdkInstance,
            CallbackContext callbackContext,
            JsonConverter jsonConverter,
            JSONArray args
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            // args must hold a JSON object at index 0 with a ticketId key; if either is missing
            // org.json throws, and the catch below sends a read error without calling the SDK.
            final String ticketId = args.getJSONObject(0).getString("ticketId");

            useCaseExecutor.execute(
                    () -> sdkInstance.getTicketUseCases().requestTicketActivationPreview(ticketId),
                    new RequestTicketActivationPreviewUseCaseCallback(
                            callbackContext,
                            jsonConverter,
                            preview -> new ConfirmTicketActivationUseCase(
                                    useCaseExecutor,
                                    sdkInstance,
                                    callbackContext,
                                    jsonConverter,
                                    preview
                            ).execute()
                    )
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
