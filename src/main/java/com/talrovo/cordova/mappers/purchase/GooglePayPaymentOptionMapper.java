/*
 * Exposes the SDK option's two Google Pay request JSON values; a null option yields an empty
 * object rather than null, so callers always receive an object.
 */
package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayPaymentOptionMapper {

  public static JSONObject toJson(GooglePayPaymentOption paymentOption) throws JSONException {
    JSONObject paymentOptionJson = new JSONObject();
    if (paymentOption != null) {
      paymentOptionJson.put(
          "isReadyToPayRequestJson", paymentOption.getIsReadyToPayRequestJson());
      paymentOptionJson.put(
          "paymentDataRequestJson", paymentOption.getPaymentDataRequestJson());
    }
    return paymentOptionJson;
  }
}
