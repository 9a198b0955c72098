/*
 * Maps cash top-up limits to a JSON object with currencyCode, lowerLimit and upperLimit, and back.
 * The currency goes through the string helpers. The limits are read with org.json's getLong and
 * written with the long helper.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the amount limits, with their currency, of a cash top-up to and from JSON.
 */
public class RestrictionsConverter extends BaseConverter<Restrictions> {

    private static final String CURRENCY_CODE = "currencyCode";
    /**
     * These limit names apply only to this standalone form; PotConverter nests the same two
     * numbers under min and max.
     */
    private static final String LOWER_LIMIT = "lowerLimit";
    private static final String UPPER_LIMIT = "upperLimit";

    public RestrictionsConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, Restrictions.class);
    }

    @Override
    @Nonnull
    protected Restrictions convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // A missing or non-numeric lowerLimit or upperLimit makes getLong throw JSONException. The
        // arguments follow the constructor order: currency, lower, upper.
        return new Restrictions(
                getString(jsonObject, CURRENCY_CODE),
                jsonObject.getLong(LOWER_LIMIT),
                jsonObject.getLong(UPPER_LIMIT));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final Restrictions restrictions) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, CURRENCY_CODE, restrictions.getCurrencyCode());
        putLong(jsonObject, LOWER_LIMIT, restrictions.getLowerLimit());
        putLong(jsonObject, UPPER_LIMIT, restrictions.getUpperLimit());
        return jsonObject;
    }
}
