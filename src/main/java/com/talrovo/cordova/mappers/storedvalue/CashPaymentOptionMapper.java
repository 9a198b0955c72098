/*
 * Converts a list of stored-value cash payment options into a JSON array for the Cordova layer.
 * Each option becomes one object holding its lower and upper limits, mapped through MoneyMapper,
 * and its type.
 */
package com.talrovo.cordova.mappers.storedvalue;

import com.talrovo.cordova.mappers.common.MoneyMapper;
import com.belsavik.talrovo.sdk.models.storedvalue.CashPaymentOption;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashPaymentOptionMapper {
    public static JSONArray toJson(List<CashPaymentOption> cashPaymentOptions) throws JSONException {
        JSONArray array = new JSONArray();

        // Array order follows the list's iteration order, and an empty list yields an empty array.
        for (CashPaymentOption cashPaymentOption: cashPaymentOptions) {
            JSONObject obj = new JSONObject();
            obj.put("lowerLimit", MoneyMapper.toJson(cashPaymentOption.getLowerLimit()));
            obj.put("upperLimit", MoneyMapper.toJson(cashPaymentOption.getUpperLimit()));
            obj.put("type", cashPaymentOption.getType());
            array.put(obj);
        }

        return array;
    }
}
