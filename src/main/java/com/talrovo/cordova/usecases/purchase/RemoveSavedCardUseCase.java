/*
 * Removes a card the user saved earlier, picked by the token the JavaScript side sends. execute
 * reads the token from the first argument and looks it up in the shared ObjectStorage.savedCards
 * list. On a match it hands the SDK removal call to the executor along with a
 * RemoveSavedCardUseCaseCallback, which reports the outcome; a token with no match is rejected at
 * once without calling the SDK.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveSavedCardUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public RemoveSavedCardUseCase(
            final UseCaseExecutor useCaseExecutor,
            final AndroidTalroVoSdk sdkInstance,
            final CallbackContext callbackContext,
            final JsonConverter jsonConverter,
            JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            // Expects args like [{"savedToken":"abc"}]; a missing object or key throws
            // JSONException and ends in ERROR_READING_JSON.
            JSONObject jsonObject = args.getJSONObject(0);
            String savedToken = jsonObject.getString("savedToken");

            // Only cards already in the shared list can be removed, so that list has to be filled
            // before this runs.
            Card card = selectCardByToken(savedToken, ObjectStorage.savedCards);

            if (card != null) {
                useCaseExecutor.execute(
                        () -> sdkInstance.getPurchaseUseCases().removeSavedCard(card),
                        new RemoveSavedCardUseCaseCallback(callbackContext, jsonConverter)
                );
            } else {
                callbackContext.error("Cannot remove the card with following token: " + savedToken);
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

    /**
     * Linear search that returns the first card whose saved token equals the given one. It returns
     * null when none match or the list is empty, and because of the break, the earliest card wins
     * when tokens repeat.
     */
    private Card selectCardByToken(String token, List<Card> cards) {
        Card selectedCard = null;

        for (Card card : cards) {
            if(card.getSavedToken().equals(token)) {
                selectedCard = card;
                break;
            }
        }

        return selectedCard;
    }
}
