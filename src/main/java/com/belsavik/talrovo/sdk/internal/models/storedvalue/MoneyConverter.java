/*
 * Maps a Money value to the keys amount and currencyCode, and back; for example, {"amount": 250,
 * "currencyCode": "EUR"} becomes Money(250, "EUR").
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.common.Money;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an amount of money (in minor units) and its currency to and from JSON.
 */
public class MoneyConverter extends BaseConverter<Money> {

    private static final String AMOUNT = "amount";
    private static final String CURRENCY_CODE = "currencyCode";

    public MoneyConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, Money.class);
    }

    @Override
    @Nonnull
    protected Money convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The amount is read with org.json's getLong, so a missing or non-numeric amount throws
        // JSONException. The currency code goes through BaseConverter's string helper instead.
        return new Money(
                jsonObject.getLong(AMOUNT),
                getString(jsonObject, CURRENCY_CODE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final Money money) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putLong(jsonObject, AMOUNT, money.getAmount());
        putString(jsonObject, CURRENCY_CODE, money.getCurrencyCode());
        return jsonObject;
    }
}
