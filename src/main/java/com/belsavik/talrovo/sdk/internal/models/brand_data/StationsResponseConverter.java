/*
 * Turns the brand's stations data, a JSON object with a "stations" array and a "lines" array, into
 * a StationsResponse and back.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the brand's stations data (stations and lines) to and from JSON.
 */
public class StationsResponseConverter extends BaseConverter<StationsResponse> {

    private static final String STATIONS = "stations";
    private static final String LINES = "lines";

    public StationsResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, StationsResponse.class);
    }

    @Override
    @Nonnull
    protected StationsResponse convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Each array is read with its element class, StationInternal or Line, through the
        // three-argument getJSONArray, without the extra empty list the account response
        // converters pass.
        return new StationsResponse(
                getJSONArray(jsonObject, STATIONS, StationInternal.class),
                getJSONArray(jsonObject, LINES, Line.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final StationsResponse stationsResponse)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Both lists are written as arrays under the same keys the reader uses.
        putJSONArray(jsonObject, STATIONS, stationsResponse.getStations());
        putJSONArray(jsonObject, LINES, stationsResponse.getLines());
        return jsonObject;
    }
}
