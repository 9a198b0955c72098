/*
 * Serialises the new-card payment option's form rules: the countries requiring a state as a JSON
 * object and the required fields as an array, both converted by JsonHelper. The option must be
 * non-null.
 */
package com.talrovo.cordova.mappers.purchase;

import com.talrovo.cordova.JsonHelper;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardPaymentOptionMapper {

  public static JSONObject toJson(NewCardPaymentOption paymentOption) throws JSONException {
    JSONObject paymentOptionJson = new JSONObject();

    paymentOptionJson.put(
        "countriesRequiringState",
        JsonHelper.mapToJsonObject(paymentOption.getCountriesRequiringState()));
    paymentOptionJson.put(
        "requiredFields",
        JsonHelper.arrayToJsonArray(paymentOption.getRequiredFields()));

    return paymentOptionJson;
  }
}
