/*
 * Handles the finalise-order result. A success caches the FinalisedOrder and its saved cards in
 * ObjectStorage and then returns the order as JSON; a failure returns the error as JSON.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class FinaliseOrderUseCaseCallback implements UseCaseExecutor.Callback<FinalisedOrder> {

    protected CallbackContext callbackContext;

    protected JsonConverter jsonConverter;

    public FinaliseOrderUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<FinalisedOrder> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));

            } else {
                FinalisedOrder response = result.getResponse();
                // CompletePurchaseWithStoredValueUseCase reads this field when it pays.
                ObjectStorage.finalisedOrder = response;
                // Overwrites the same savedCards field that GetSavedCardsUseCaseCallback writes,
                // so whichever of the two finishes last decides the cached list.
                ObjectStorage.savedCards = response.getAvailablePaymentOptions().getSavedCards();

                callbackContext.success(jsonConverter.finalisedOrderToJson(response));
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
