/*
 * Maps a ValidityPeriod to a flat JSON object with two long fields and back, using the typed get
 * and put helpers of BaseConverter. The base class is given the JsonConverter passed in and the
 * model class.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link ValidityPeriod} of a ticket to and from JSON.
 */
public class ValidityPeriodConverter extends BaseConverter<ValidityPeriod> {

    /**
     * These key names are the JSON wire format, so renaming either one stops JSON written under
     * the old name from being read.
     */
    private static final String KEY_VALID_FROM_TIMESTAMP = "validFromTimestamp";
    private static final String KEY_VALID_TO_TIMESTAMP = "validToTimestamp";

    public ValidityPeriodConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, ValidityPeriod.class);
    }

    @Nonnull
    @Override
    protected ValidityPeriod convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Builds the model field by field with setters, so each timestamp is whatever getLong
        // yields for its key.
        final ValidityPeriod validityPeriod = new ValidityPeriod();
        validityPeriod.setValidFromTimestamp(getLong(jsonObject, KEY_VALID_FROM_TIMESTAMP));
        validityPeriod.setValidToTimestamp(getLong(jsonObject, KEY_VALID_TO_TIMESTAMP));
        return validityPeriod;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ValidityPeriod validityPeriod) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putLong(jsonObject, KEY_VALID_FROM_TIMESTAMP, validityPeriod.getValidFromTimestamp());
        putLong(jsonObject, KEY_VALID_TO_TIMESTAMP, validityPeriod.getValidToTimestamp());
        return jsonObject;
    }
}
