/*
 * Serialises a list of saved cards into a JSON array, one object per card in list order, with
 * display fields copied directly and the three field-name arrays converted through
 * JsonHelper.arrayToJsonArray.
 */
package com.talrovo.cordova.mappers.purchase;

import com.talrovo.cordova.JsonHelper;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardMapper {

  public static JSONArray toJson(List<Card> cards) throws JSONException {
    JSONArray jsonArray = new JSONArray();

    // The list is iterated without a null check, so callers must pass a non-null list; an empty
    // list gives an empty array.
    for (Card card : cards) {
      JSONObject cardJson = new JSONObject();
      cardJson.put("cardType", card.getCardType());
      cardJson.put("expiryDate", card.getExpiryDate());
      cardJson.put("label", card.getLabel());
      cardJson.put("lastFour", card.getLastFour());
      cardJson.put("savedToken", card.getSavedToken());
      cardJson.put("editableFields", JsonHelper.arrayToJsonArray(card.getEditableFields()));
      cardJson.put("missingFields", JsonHelper.arrayToJsonArray(card.getMissingFields()));
      cardJson.put("requiredFields", JsonHelper.arrayToJsonArray(card.getRequiredFields()));

      jsonArray.put(cardJson);
    }

    return jsonArray;
  }
}
