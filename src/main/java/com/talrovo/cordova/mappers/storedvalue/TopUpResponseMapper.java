/*
 * Maps a top-up response to JSON. The result is always written; purchase id, merchant reference
 * and balance are added only when each is present.
 */
package com.talrovo.cordova.mappers.storedvalue;

import com.talrovo.cordova.mappers.common.MoneyMapper;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpResponseMapper {
    public static JSONObject toJson(TopUpResponse topUpResponse) throws JSONException {
        JSONObject data = new JSONObject();

        data.put("result", topUpResponse.getResult());

        // Absent values are omitted rather than written as null, so callers should test for the
        // key rather than for a null value.
        if (topUpResponse.getPurchaseId() != null) {
            data.put("purchaseId", topUpResponse.getPurchaseId());
        }

        if (topUpResponse.getMerchantReference() != null) {
            data.put("merchantReference", topUpResponse.getMerchantReference());
        }

        if (topUpResponse.getBalance() != null) {
            data.put("balance", MoneyMapper.toJson(topUpResponse.getBalance()));
        }

        return data;
    }
}
