/*
 * Maps a PassInternal to a flat JSON object and back through BaseConverter's two hooks, holding
 * each date as its epoch millisecond value under a fixed key. The end date is required in both
 * directions, while the start date may be missing and is carried as null.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import java.util.Date;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link PassInternal} to and from JSON; dates are epoch milliseconds.
 */
public class PassInternalConverter extends BaseConverter<PassInternal> {

    /**
     * Both directions share these keys, so renaming one changes the wire format for reading and
     * writing alike.
     */
    private static final String NAME = "name";
    private static final String CREATION_REASON = "creationReason";
    private static final String PARTNER_ID = "partnerId";
    private static final String PARTNER_NAME = "partnerName";
    private static final String END_DATE = "endDate";
    private static final String START_DATE = "startDate";

    public PassInternalConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PassInternal.class);
    }

    @Nonnull
    @Override
    protected PassInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Read first into a Long so that a null result can become a null start date instead of
        // being passed to the Date constructor.
        final Long startDate = getLong(jsonObject, START_DATE);
        // The end date uses org.json's own getLong, which throws JSONException when the key is
        // missing or not a number, so an object without an end date fails to convert.
        return new PassInternal(
                getString(jsonObject, NAME),
                getString(jsonObject, CREATION_REASON),
                getString(jsonObject, PARTNER_ID),
                getString(jsonObject, PARTNER_NAME),
                new Date(jsonObject.getLong(END_DATE)),
                startDate == null ? null : new Date(startDate));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PassInternal pass) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, NAME, pass.getName());
        putString(jsonObject, CREATION_REASON, pass.getCreationReason());
        putString(jsonObject, PARTNER_ID, pass.getPartnerId());
        putString(jsonObject, PARTNER_NAME, pass.getPartnerName());
        // The model must hold an end date here; a Date of 1000 ms is written as the number 1000.
        putLong(jsonObject, END_DATE, pass.getEndDate().getTime());
        // A missing start date is handed on as a null Long, mirroring the null check on read.
        putLong(jsonObject, START_DATE, pass.getStartDate() == null ? null : pass.getStartDate().getTime());
        return jsonObject;
    }
}
