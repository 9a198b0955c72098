/*
 * Turns a JSON object into the SDK's SavedCardPaymentData, reading token, security code and email
 * address with getString, so all three keys are required and a missing one throws JSONException to
 * the caller.
 */
package com.talrovo.cordova.builders.purchase;

import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedCardPaymentDataBuilder {

  public static SavedCardPaymentData build(final JSONObject jsonObject) throws JSONException {
    return new SavedCardPaymentData.Builder()
        .setToken(jsonObject.getString("token"))
        .setSecurityCode(jsonObject.getString("securityCode"))
        .setEmailAddress(jsonObject.getString("emailAddress"))
        .build();
  }
}
