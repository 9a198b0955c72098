/*
 * Turns an SDK Money value into a JSON object with its currency code and amount, returning null
 * when the money is null.
 */
package com.talrovo.cordova.mappers.common;

import com.belsavik.talrovo.sdk.models.common.Money;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyMapper {

  public static JSONObject toJson(Money money) throws JSONException {
    if (money == null) {
      return null;
    }

    JSONObject jsonObject = new JSONObject();

    jsonObject.put("currencyCode", money.getCurrencyCode());
    jsonObject.put("amount", money.getAmount());

    return jsonObject;
  }
}
