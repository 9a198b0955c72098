/*
 * Maps a Pot to JSON and back using mostly direct org.json calls. The top-up limits are nested
 * under topUpRestrictions as a min and max with no currency of their own. When reading, they are
 * turned into a Restrictions object that takes the pot's currency. This nested layout differs from
 * RestrictionsConverter's lowerLimit/upperLimit form.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a stored value pot (its amount and currency, and the smallest and largest top-up in that currency) to
 * and from JSON.
 */
public class PotConverter extends BaseConverter<Pot> {

    private static final String AMOUNT = "amount";
    private static final String CURRENCY_CODE = "currencyCode";
    private static final String TOP_UP_RESTRICTIONS = "topUpRestrictions";
    private static final String MIN = "min";
    private static final String MAX = "max";

    public PotConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, Pot.class);
    }

    @Override
    @Nonnull
    protected Pot convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Currency code and the nested object are read with org.json's throwing getters, so a
        // missing currencyCode, a missing topUpRestrictions, or a missing min or max fails the
        // whole conversion with JSONException.
        final String currencyCode = jsonObject.getString(CURRENCY_CODE);
        final JSONObject topUpRestrictions = jsonObject.getJSONObject(TOP_UP_RESTRICTIONS);
        // Example: {"amount":500,"currencyCode":"GBP","topUpRestrictions":{"min":100,"max":10000}}
        // becomes Pot(500, "GBP", Restrictions("GBP", 100, 10000)); the restrictions reuse the
        // pot's currency.
        return new Pot(
                jsonObject.getLong(AMOUNT),
                currencyCode,
                new Restrictions(currencyCode, topUpRestrictions.getLong(MIN), topUpRestrictions.getLong(MAX)));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final Pot pot) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put(AMOUNT, pot.getAmount());
        putString(jsonObject, CURRENCY_CODE, pot.getCurrencyCode());
        // Only min and max are written inside topUpRestrictions, so a currency held by the
        // restrictions is not written, and reading the object back gives them the pot's currency.
        jsonObject.put(TOP_UP_RESTRICTIONS, new JSONObject()
                .put(MIN, pot.getTopUpRestrictions().getMin())
                .put(MAX, pot.getTopUpRestrictions().getMax()));
        return jsonObject;
    }
}
