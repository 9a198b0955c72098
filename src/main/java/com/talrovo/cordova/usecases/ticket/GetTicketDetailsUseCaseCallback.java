/*
 * Sends the outcome of a ticket details request to the Cordova call: the SDK error as JSON on
 * failure, or the TicketDetails converted by ticketDetailsToJson on success.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetTicketDetailsUseCaseCallback implements UseCaseExecutor.Callback<TicketDetails> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetTicketDetailsUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<TicketDetails> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                this.callbackContext.error(jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                final TicketDetails response = useCaseResult.getResponse();
                callbackContext.success(jsonConverter.ticketDetailsToJson(response));
            }
        } catch (JSONException e) {
            // Either conversion, of the error or of the details, can throw here; the caller then
            // still receives a result, the fixed creation error constant.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
