/*
 * Turns the top-up payment options into one JSON object. Cash options go to
 * CashPaymentOptionMapper, while saved cards, web options and the new-card option go to the
 * purchase mappers. Capability flags are copied as booleans, and the Apple Pay flag is fixed to
 * false so the JavaScript side always receives that key.
 */
package com.talrovo.cordova.mappers.storedvalue;

import com.talrovo.cordova.mappers.purchase.CardMapper;
import com.talrovo.cordova.mappers.purchase.NewCardPaymentOptionMapper;
import com.talrovo.cordova.mappers.purchase.WebPaymentOptionMapper;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpPaymentOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpPaymentOptionsMapper {
    public static JSONObject toJson(TopUpPaymentOptions topUpPaymentOptions) throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("canSave", topUpPaymentOptions.canSave());
        obj.put("cashPaymentOptions", CashPaymentOptionMapper.toJson(topUpPaymentOptions.getCashPaymentOptions()));
        obj.put("savedCards", CardMapper.toJson(topUpPaymentOptions.getSavedCards()));
        obj.put("supportsApplePay", false); // Apple pay not supported on android
        obj.put("supportsGooglePay", topUpPaymentOptions.supportsGooglePay());
        obj.put("supports3ds", topUpPaymentOptions.supports3ds());
        obj.put("supportsNewCards", topUpPaymentOptions.supportsNewCards());
        obj.put("webPaymentOptions", WebPaymentOptionMapper.toJson(topUpPaymentOptions.getWebPaymentOptions()));

        // The new-card option is optional: when it is null the key is left out entirely rather
        // than mapped.
        if (topUpPaymentOptions.getNewCardPaymentOption() != null) {
            obj.put("newCardPaymentOption", NewCardPaymentOptionMapper.toJson(topUpPaymentOptions.getNewCardPaymentOption()));
        }

        return obj;
    }
}
