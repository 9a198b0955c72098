/*
 * Maps GeolocationData to and from a JSON object with latitude, longitude, accuracy and timestamp
 * keys. Unlike converters for nullable fields, reading calls JSONObject.getDouble and getLong
 * directly, so all four keys must be present and numeric.
 */
package com.belsavik.talrovo.sdk.internal.models.geolocation;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

public class GeolocationDataConverter extends BaseConverter<GeolocationData> {

    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_ACCURACY = "accuracy";
    private static final String KEY_TIMESTAMP = "timestamp";

    public GeolocationDataConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, GeolocationData.class);
    }

    @Override
    @Nonnull
    protected GeolocationData convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // getDouble and getLong throw JSONException when a key is missing or not numeric, so any
        // absent field fails the whole conversion rather than falling back to a default.
        return new GeolocationData(
                jsonObject.getDouble(KEY_LATITUDE),
                jsonObject.getDouble(KEY_LONGITUDE),
                (float) jsonObject.getDouble(KEY_ACCURACY),
                jsonObject.getLong(KEY_TIMESTAMP));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final GeolocationData geolocationData) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_LATITUDE, geolocationData.getLatitude());
        jsonObject.put(KEY_LONGITUDE, geolocationData.getLongitude());
        jsonObject.put(KEY_ACCURACY, geolocationData.getAccuracy());
        // The timestamp goes through the putLong helper but is read back with JSONObject.getLong,
        // so it must be written as a number getLong accepts for a round trip to work.
        putLong(jsonObject, KEY_TIMESTAMP, geolocationData.getTimestamp());
        return jsonObject;
    }
}
