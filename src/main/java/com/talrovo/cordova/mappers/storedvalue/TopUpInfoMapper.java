/*
 * Builds the JSON object that describes a top-up. Payment options go through
 * TopUpPaymentOptionsMapper, and the current balance and the minimum and maximum top-up amounts go
 * through MoneyMapper.
 */
package com.talrovo.cordova.mappers.storedvalue;

import com.talrovo.cordova.mappers.common.MoneyMapper;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpInfoMapper {
    public static JSONObject toJson(TopUpInfo storedValueGetInfo) throws JSONException {
        JSONObject data = new JSONObject();

        data.put("paymentOptions", TopUpPaymentOptionsMapper.toJson(storedValueGetInfo.getPaymentOptions()));
        data.put("currentBalance", MoneyMapper.toJson(storedValueGetInfo.getCurrentBalance()));
        data.put("minimumTopUp", MoneyMapper.toJson(storedValueGetInfo.getMinimumTopUp()));
        data.put("maximumTopUp", MoneyMapper.toJson(storedValueGetInfo.getMaximumTopUp()));
        // The request id is put as returned; org.json's put drops the key when the value is null.
        data.put("topUpRequestId", storedValueGetInfo.getTopUpRequestId());

        return data;
    }
}
