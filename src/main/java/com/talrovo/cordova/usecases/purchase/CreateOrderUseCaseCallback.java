/*
 * Handles every create-order variant's result, including the plain, selection-key and station
 * forms. A success caches the OrderSummary in ObjectStorage and returns it as JSON; a failure
 * returns the error as JSON.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class CreateOrderUseCaseCallback implements UseCaseExecutor.Callback<OrderSummary> {

    protected CallbackContext callbackContext;

    protected JsonConverter jsonConverter;

    public CreateOrderUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<OrderSummary> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));

            } else {
                OrderSummary summary = result.getResponse();
                // Cached before replying so FinaliseOrderUseCase and RemoveProductFromOrderUseCase
                // can read it later. On failure this line is skipped and any earlier summary stays
                // in place.
                ObjectStorage.orderSummary = summary;

                callbackContext.success(jsonConverter.orderSummaryToJson(summary));
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
