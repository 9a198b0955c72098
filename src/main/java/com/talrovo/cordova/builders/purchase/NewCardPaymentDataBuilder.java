/*
 * Converts a JSON object from the JavaScript side into the SDK's NewCardPaymentData by reading
 * each field by key and passing it to the SDK builder in one chain. Every text field goes through
 * JsonHelper.getStringOrNull, while shouldSave is read strictly.
 */
package com.talrovo.cordova.builders.purchase;

import com.talrovo.cordova.JsonHelper;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardPaymentDataBuilder {

  public static NewCardPaymentData build(final JSONObject jsonObject) throws JSONException {
    return new NewCardPaymentData.Builder()
        .setCardholderName(JsonHelper.getStringOrNull(jsonObject, "cardholderName"))
        .setFirstName(JsonHelper.getStringOrNull(jsonObject, "firstName"))
        .setLastName(JsonHelper.getStringOrNull(jsonObject, "lastName"))
        .setAddressLine1(JsonHelper.getStringOrNull(jsonObject, "addressLine1"))
        .setCity(JsonHelper.getStringOrNull(jsonObject, "city"))
        .setState(JsonHelper.getStringOrNull(jsonObject, "state"))
        .setPostalCode(JsonHelper.getStringOrNull(jsonObject, "postalCode"))
        .setCountryCode(JsonHelper.getStringOrNull(jsonObject, "countryCode"))
        .setFullPAN(JsonHelper.getStringOrNull(jsonObject, "fullPan"))
        .setCardExpiryDate(JsonHelper.getStringOrNull(jsonObject, "cardExpiryDate"))
        .setSecurityCode(JsonHelper.getStringOrNull(jsonObject, "securityCode"))
        .setEmailAddress(JsonHelper.getStringOrNull(jsonObject, "emailAddress"))
        .setShouldSave(jsonObject.getBoolean("shouldSave"))
        .build();
  }
}
