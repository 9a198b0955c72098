/*
 * Maps a TicketActivationExtraInfo to a JSON object holding one nested object, its geolocation
 * data, and back. The nested value is read and written through BaseConverter's getJSONObject and
 * putJSONObject helpers, which are handed GeolocationData as the class to convert.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket_activation;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link TicketActivationExtraInfo} stored with an activation to and from JSON.
 */
public class TicketActivationExtraInfoConverter extends BaseConverter<TicketActivationExtraInfo> {

    private static final String KEY_GEOLOCATION_DATA = "geolocationData";

    public TicketActivationExtraInfoConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TicketActivationExtraInfo.class);
    }

    @Nonnull
    @Override
    protected TicketActivationExtraInfo convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The model is built through its constructor rather than setters, so the geolocation data
        // is the only state it receives from JSON.
        return new TicketActivationExtraInfo(getJSONObject(jsonObject, KEY_GEOLOCATION_DATA, GeolocationData.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketActivationExtraInfo extraInfo)
            throws JSONException {
        // The outer object carries just this one key.
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, KEY_GEOLOCATION_DATA, extraInfo.getGeolocationData());
        return jsonObject;
    }
}
