/*
 * Maps a Price to a JSON object holding a "currencyCode" string and an "amount" integer, and
 * builds one back from such an object. Both methods use the same keys, so a price that is written
 * out reads back unchanged. The currency code goes through the string helpers of BaseConverter and
 * the amount through its integer helpers.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter to decode a JSONObject into a Price model, and back.
 */
public class PriceConverter extends BaseConverter<Price> {
    private static final String KEY_CURRENCY_CODE = "currencyCode";
    private static final String KEY_AMOUNT = "amount";

    /**
     * The constructor is package-private; TicketConverters.register is the code here that creates
     * it.
     */
    PriceConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, Price.class);
    }

    @Override
    @Nonnull
    protected Price convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // The arguments are given in Price's constructor order: currency code first, then amount.
        return new Price(
            getString(jsonObject, KEY_CURRENCY_CODE),
            getInteger(jsonObject, KEY_AMOUNT)
        );
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull Price price) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_CURRENCY_CODE, price.getCurrencyCode());
        putInteger(jsonObject, KEY_AMOUNT, price.getAmount());
        return jsonObject;
    }
}
