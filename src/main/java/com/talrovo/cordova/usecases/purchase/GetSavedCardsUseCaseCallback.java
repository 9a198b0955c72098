/*
 * Caches the fetched card list in ObjectStorage and returns it as JSON through CardMapper.
 * Failures are returned through ErrorMapper rather than a JsonConverter.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.purchase.CardMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetSavedCardsUseCaseCallback implements UseCaseExecutor.Callback<List<Card>> {

    protected CallbackContext callbackContext;

    public GetSavedCardsUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(UseCaseResult<List<Card>> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                List<Card> cards = result.getResponse();
                // Replaces whatever FinaliseOrderUseCaseCallback last stored in this field; on
                // failure the old list is kept.
                ObjectStorage.savedCards = cards;

                callbackContext.success(CardMapper.toJson(cards));
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
