/*
 * Maps a route between JSON and the Route model: an origin id, a destination id and a list of
 * integer via-station ids. Unlike most of the converters here, decoding builds the model with
 * setters rather than a constructor.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Route;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter to decode a JSONObject into a Route model
 */
public class RouteConverter extends BaseConverter<Route> {

    private static final String KEY_AVAILABLE_VIA_STATION_IDS = "availableViaStationIds";
    private static final String KEY_DESTINATION_ID = "destinationId";
    private static final String KEY_ORIGIN_ID = "originId";

    RouteConverter(JsonConverter jsonConverter) {
        super(jsonConverter, Route.class);
    }

    @Override
    @Nonnull
    protected Route convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Starts from an empty Route and fills it with setters, so the order of the three setter
        // calls does not matter.
        Route route = new Route();
        route.setOriginId(getInteger(jsonObject, KEY_ORIGIN_ID));
        route.setDestinationId(getInteger(jsonObject, KEY_DESTINATION_ID));
        // Integer.class makes the helper decode availableViaStationIds as a list of integers, not
        // nested objects.
        route.setAvailableViaStationIds(getJSONArray(jsonObject, KEY_AVAILABLE_VIA_STATION_IDS, Integer.class));
        return route;
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull Route route) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writes the ids with putInteger and the via-station list with putJSONArray, matching the
        // types the decoder reads.
        putInteger(jsonObject, KEY_ORIGIN_ID, route.getOriginId());
        putInteger(jsonObject, KEY_DESTINATION_ID, route.getDestinationId());
        putJSONArray(jsonObject, KEY_AVAILABLE_VIA_STATION_IDS, route.getAvailableViaStationIds());
        return jsonObject;
    }
}
