/*
 * Serialises web payment options into a JSON array, one object per option in list order carrying
 * its label, session id, type and url.
 */
package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.models.purchase.WebPaymentOption;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPaymentOptionMapper {

  public static JSONArray toJson(List<WebPaymentOption> paymentOptions) throws JSONException {
    JSONArray paymentOptionsJson = new JSONArray();
    // The list is iterated without a null check, so callers must pass a non-null list; an empty
    // list yields an empty array.
    for (WebPaymentOption webPaymentOption : paymentOptions) {
      JSONObject webPaymentOptionJson = new JSONObject();
      webPaymentOptionJson.put("label", webPaymentOption.getLabel());
      webPaymentOptionJson.put("sessionId", webPaymentOption.getSessionId());
      webPaymentOptionJson.put("type", webPaymentOption.getType());
      webPaymentOptionJson.put("url", webPaymentOption.getUrl());

      paymentOptionsJson.put(webPaymentOptionJson);
    }
    return paymentOptionsJson;
  }
}
