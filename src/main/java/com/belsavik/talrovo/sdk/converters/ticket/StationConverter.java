/*
 * Maps a station between JSON and the Station model. The station id is an integer, the name forms,
 * zone and sub brand are strings, and latitude and longitude are BigDecimal values. The hidden and
 * important flags are turned into plain booleans when decoding. Encoding writes every field back
 * under the same keys.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class StationConverter extends BaseConverter<Station> {


    /**
     * Key constants here have no KEY_ prefix and are listed alphabetically, not in the
     * constructor's argument order.
     */
    private static final String HIDDEN = "hidden";
    private static final String IMPORTANT = "important";
    private static final String LAT = "lat";
    private static final String LON = "lon";
    private static final String LONG_NAME = "longName";
    private static final String NAME = "name";
    private static final String SHORT_NAME = "shortName";
    private static final String STATION_ID = "stationId";
    private static final String SUB_BRAND = "subBrand";
    private static final String ZONE_ID = "zoneId";

    StationConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, Station.class);
    }

    @Override
    @Nonnull
    protected Station convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Order matches the Station constructor: id, name, short name, long name, zone id, sub
        // brand, lat, lon, hidden, important. Four consecutive Strings make swaps compile
        // silently. Latitude and longitude use BigDecimal, so the exact decimal from the JSON is
        // kept instead of a rounded double.
        return new Station(
            getInteger(jsonObject, STATION_ID),
            getString(jsonObject, NAME),
            getString(jsonObject, SHORT_NAME),
            getString(jsonObject, LONG_NAME),
            getString(jsonObject, ZONE_ID),
            getString(jsonObject, SUB_BRAND),
            getBigDecimal(jsonObject, LAT),
            getBigDecimal(jsonObject, LON),
            Boolean.TRUE.equals(getBoolean(jsonObject, HIDDEN)),
            Boolean.TRUE.equals(getBoolean(jsonObject, IMPORTANT))
        );
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull Station station) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // For a station decoded from JSON without a hidden key, isHidden supplies false here, so
        // the encoded object can hold a hidden value the input never had.
        putInteger(jsonObject, STATION_ID, station.getStationId());
        putString(jsonObject, NAME, station.getName());
        putString(jsonObject, SHORT_NAME, station.getShortName());
        putString(jsonObject, LONG_NAME, station.getLongName());
        putString(jsonObject, ZONE_ID, station.getZoneId());
        putString(jsonObject, SUB_BRAND, station.getSubBrand());
        putBigDecimal(jsonObject, LAT, station.getLat());
        putBigDecimal(jsonObject, LON, station.getLon());
        putBoolean(jsonObject, HIDDEN, station.isHidden());
        putBoolean(jsonObject, IMPORTANT, station.isImportant());
        return jsonObject;
    }
}
