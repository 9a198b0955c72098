/*
 * Converts ticket activation sync data between JSON and the TicketActivationSyncData model. The
 * model holds an activation start as a long and a nested GeolocationData object. Both directions
 * use the same two keys.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketActivationSyncData;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter to decode a JSONObject into a TicketActivationSyncData model
 */
public class TicketActivationSyncDataConverter extends BaseConverter<TicketActivationSyncData> {
    /**
     * The constant's name ends in STARTS, but its key is activationStart, and the model getter is
     * getActivationStart.
     */
    private static final String KEY_ACTIVATION_STARTS = "activationStart";
    private static final String KEY_GEOLOCATION = "geolocation";

    TicketActivationSyncDataConverter(JsonConverter jsonConverter) {
        super(jsonConverter, TicketActivationSyncData.class);
    }

    @Override
    @Nonnull
    protected TicketActivationSyncData convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // The activation start is read as a long and the geolocation as a nested GeolocationData,
        // in the constructor's argument order.
        return new TicketActivationSyncData(
            getLong(jsonObject, KEY_ACTIVATION_STARTS),
            getJSONObject(jsonObject, KEY_GEOLOCATION, GeolocationData.class)
        );
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull TicketActivationSyncData ticketActivationSyncData) throws JSONException {
        // Writes the same two keys the decoder reads, with the geolocation stored as a nested
        // object rather than flattened.
        final JSONObject jsonObject = new JSONObject();
        putLong(jsonObject, KEY_ACTIVATION_STARTS, ticketActivationSyncData.getActivationStart());
        putJSONObject(jsonObject, KEY_GEOLOCATION, ticketActivationSyncData.getGeolocation());
        return jsonObject;
    }
}
