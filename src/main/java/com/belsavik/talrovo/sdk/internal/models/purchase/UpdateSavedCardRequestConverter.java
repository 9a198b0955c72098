/*
 * Maps a request that updates a saved card to a flat JSON object and back. The object has four
 * string keys (cardholder name, first name, last name, expiry date) and a nested address read as
 * the Address model class. Both directions go through BaseConverter's helpers and use the same
 * five keys.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the request updating a saved card's details to and from JSON.
 */
public class UpdateSavedCardRequestConverter extends BaseConverter<UpdateSavedCardRequest> {

    private static final String CARDHOLDER_NAME = "cardholderName";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String ADDRESS = "address";
    /**
     * The expiry date is kept as a plain string on both sides, so this converter neither parses
     * nor reformats it.
     */
    private static final String EXPIRY_DATE = "expiryDate";

    public UpdateSavedCardRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, UpdateSavedCardRequest.class);
    }

    @Override
    @Nonnull
    protected UpdateSavedCardRequest convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Values go by position into the constructor in the order cardholder name, first name,
        // last name, address, expiry date; any reordering here must match its parameters.
        return new UpdateSavedCardRequest(
                getString(jsonObject, CARDHOLDER_NAME),
                getString(jsonObject, FIRST_NAME),
                getString(jsonObject, LAST_NAME),
                getJSONObject(jsonObject, ADDRESS, Address.class),
                getString(jsonObject, EXPIRY_DATE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final UpdateSavedCardRequest updateSavedCardRequest) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, CARDHOLDER_NAME, updateSavedCardRequest.getCardholderName());
        putString(jsonObject, FIRST_NAME, updateSavedCardRequest.getFirstName());
        putString(jsonObject, LAST_NAME, updateSavedCardRequest.getLastName());
        // The address is written as a nested object, mirroring the Address class passed to
        // getJSONObject when reading.
        putJSONObject(jsonObject, ADDRESS, updateSavedCardRequest.getAddress());
        putString(jsonObject, EXPIRY_DATE, updateSavedCardRequest.getExpiryDate());
        return jsonObject;
    }
}
