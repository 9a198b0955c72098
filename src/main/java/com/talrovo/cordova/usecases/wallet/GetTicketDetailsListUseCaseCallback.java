/*
 * Turns the executor's result for the all-tickets lookup into exactly one reply on the Cordova
 * callback context. A failed result becomes an error built from the SDK error; otherwise the
 * ticket list is converted to JSON and sent as success.
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetTicketDetailsListUseCaseCallback implements UseCaseExecutor.Callback<List<TicketDetails>> {
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetTicketDetailsListUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<List<TicketDetails>> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {

                List<TicketDetails> response = result.getResponse();
                callbackContext.success(jsonConverter.ticketDetailsListToJson(response));
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
