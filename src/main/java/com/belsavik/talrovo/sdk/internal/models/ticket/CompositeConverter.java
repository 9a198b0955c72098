/*
 * Maps a Composite to a flat JSON object with fare type, product name, strapline and size, and
 * back. Reading builds an empty Composite and fills each field through its setter. Writing reads
 * the getters back out, and both directions use BaseConverter's helpers with the same four keys.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link Composite} product of a ticket to and from JSON.
 */
public class CompositeConverter extends BaseConverter<Composite> {

    private static final String KEY_FARE_TYPE = "fareType";
    private static final String KEY_PRODUCT_NAME = "productName";
    private static final String KEY_TICKET_STRAPLINE = "ticketStrapline";
    private static final String KEY_SIZE = "size";

    public CompositeConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, Composite.class);
    }

    @Nonnull
    @Override
    protected Composite convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Composite has only a no-argument constructor, so values are applied by setters and not
        // by position; no field is required here, and each takes what its helper returns.
        final Composite composite = new Composite();
        composite.setFareType(getString(jsonObject, KEY_FARE_TYPE));
        composite.setProductName(getString(jsonObject, KEY_PRODUCT_NAME));
        composite.setTicketStrapline(getString(jsonObject, KEY_TICKET_STRAPLINE));
        // Size is read and written as an Integer, matching the nullable field in Composite.
        composite.setSize(getInteger(jsonObject, KEY_SIZE));
        return composite;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Composite composite) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writing follows the same four keys as reading, so the two directions share one layout.
        putString(jsonObject, KEY_FARE_TYPE, composite.getFareType());
        putString(jsonObject, KEY_PRODUCT_NAME, composite.getProductName());
        putString(jsonObject, KEY_TICKET_STRAPLINE, composite.getTicketStrapline());
        putInteger(jsonObject, KEY_SIZE, composite.getSize());
        return jsonObject;
    }
}
