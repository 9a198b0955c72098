/*
 * Maps a RefundAdjustment to a JSON object with a "reason" string and an "amount" field that holds
 * a nested object, not a number. The nested amount is a Price and is read and written by the base
 * object helpers. The same key, "amount", holds a plain integer inside that nested Price object,
 * so a change to either converter must keep the two shapes apart.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter to decode a JSONObject into a RefundAdjustment model, and back.
 */
public class RefundAdjustmentConverter extends BaseConverter<RefundAdjustment> {
    private static final String KEY_REASON = "reason";
    private static final String KEY_AMOUNT = "amount";

    RefundAdjustmentConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, RefundAdjustment.class);
    }

    @Override
    @Nonnull
    protected RefundAdjustment convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Price.class picks the model that the nested "amount" object is decoded into.
        return new RefundAdjustment(
            getString(jsonObject, KEY_REASON),
            getJSONObject(jsonObject, KEY_AMOUNT, Price.class)
        );
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull RefundAdjustment refundAdjustment) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_REASON, refundAdjustment.getReason());
        // The Price is written as a nested object rather than flattened into this one, which
        // mirrors how it is read.
        putJSONObject(jsonObject, KEY_AMOUNT, refundAdjustment.getAmount());
        return jsonObject;
    }
}
