/*
 * Converts a JSON object into the SDK's UpdateCardData, passing each name, address and expiry
 * field read through JsonHelper.getStringOrNull to the SDK builder; unlike the new-card builder it
 * reads no card number, security code or shouldSave.
 */
package com.talrovo.cordova.builders.purchase;

import com.talrovo.cordova.JsonHelper;
import com.belsavik.talrovo.sdk.models.purchase.UpdateCardData;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCardDataBuilder {

  public static UpdateCardData build(final JSONObject jsonObject) throws JSONException {
    return new UpdateCardData.Builder()
        .setCardholderName(JsonHelper.getStringOrNull(jsonObject, "cardholderName"))
        .setFirstName(JsonHelper.getStringOrNull(jsonObject, "firstName"))
        .setLastName(JsonHelper.getStringOrNull(jsonObject, "lastName"))
        .setAddressLine1(JsonHelper.getStringOrNull(jsonObject, "addressLine1"))
        .setCity(JsonHelper.getStringOrNull(jsonObject, "city"))
        .setState(JsonHelper.getStringOrNull(jsonObject, "state"))
        .setPostCode(JsonHelper.getStringOrNull(jsonObject, "postCode"))
        .setCountryCode(JsonHelper.getStringOrNull(jsonObject, "countryCode"))
        .setExpiryDate(JsonHelper.getStringOrNull(jsonObject, "expiryDate"))
        .build();
  }
}
