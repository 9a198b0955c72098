/*
 * Turns one station of the brand data into a StationInternal and back. Reading first collects the
 * optional externalIds object into a map from type to id, then builds the station through
 * StationInternal.Builder, which takes the station id up front; writing puts each field back under
 * the same key and the map as a nested object.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a station of the brand data, with its external ids by external id type, to and from JSON.
 */
public class StationInternalConverter extends BaseConverter<StationInternal> {

    private static final String STATION_ID = "stationId";
    private static final String NAME = "name";
    private static final String SHORT_NAME = "shortName";
    private static final String LONG_NAME = "longName";
    private static final String ZONE_ID = "zoneId";
    private static final String SUB_BRAND = "subBrand";
    private static final String LAT = "lat";
    private static final String LON = "lon";
    private static final String HIDDEN = "hidden";
    private static final String IMPORTANT = "important";
    private static final String EXTERNAL_IDS = "externalIds";

    public StationInternalConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, StationInternal.class);
    }

    @Override
    @Nonnull
    protected StationInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Stays empty when the JSON has no usable externalIds object, so the builder always gets a
        // map and never null.
        final Map<String, String> externalIds = new HashMap<>();
        // optJSONObject returns null both when the key is absent and when its value is not a JSON
        // object, so either case gives no external ids rather than an error.
        final JSONObject externalIdsJson = jsonObject.optJSONObject(EXTERNAL_IDS);
        if (externalIdsJson != null) {
            final Iterator<String> types = externalIdsJson.keys();
            while (types.hasNext()) {
                final String type = types.next();
                // Each value is read with getString, so a single value that cannot be read as a
                // string fails the whole station with JSONException; the HashMap keeps no key
                // order.
                externalIds.put(type, externalIdsJson.getString(type));
            }
        }
        // Only stationId is required, through getInt; the other fields come through the base
        // converter's getters, with lat and lon as BigDecimal rather than double.
        return new StationInternal.Builder(jsonObject.getInt(STATION_ID))
                .setName(getString(jsonObject, NAME))
                .setShortName(getString(jsonObject, SHORT_NAME))
                .setLongName(getString(jsonObject, LONG_NAME))
                .setZoneId(getString(jsonObject, ZONE_ID))
                .setSubBrand(getString(jsonObject, SUB_BRAND))
                .setLat(getBigDecimal(jsonObject, LAT))
                .setLon(getBigDecimal(jsonObject, LON))
                .setHidden(getBoolean(jsonObject, HIDDEN))
                .setImportant(getBoolean(jsonObject, IMPORTANT))
                .setExternalIds(externalIds)
                .build();
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final StationInternal station) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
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
        // The map is written as a nested object through org.json's Map constructor, so a station
        // with no external ids gives "externalIds": {}.
        jsonObject.put(EXTERNAL_IDS, new JSONObject(station.getExternalIds()));
        return jsonObject;
    }
}
