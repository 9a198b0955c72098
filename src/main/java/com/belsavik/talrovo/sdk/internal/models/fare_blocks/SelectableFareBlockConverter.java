/*
 * Reads and writes SelectableFareBlock as a JSON object with a deviceType string and a
 * fareBlockIds array of integers, through the BaseConverter helpers; the key constants serve both
 * directions, so an object written here reads back under the same names.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the fare blocks selectable by a device type to and from JSON.
 */
public class SelectableFareBlockConverter extends BaseConverter<SelectableFareBlock> {

    /**
     * These names must match the JSON field names; each is used once in each convert method.
     */
    private static final String DEVICE_TYPE = "deviceType";
    private static final String FARE_BLOCK_IDS = "fareBlockIds";

    public SelectableFareBlockConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, SelectableFareBlock.class);
    }

    @Override
    @Nonnull
    protected SelectableFareBlock convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // Argument order follows the constructor, device type first and ids second; the ids are
        // requested with Integer as the element type.
        return new SelectableFareBlock(
                getString(jsonObject, DEVICE_TYPE),
                getJSONArray(jsonObject, FARE_BLOCK_IDS, Integer.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final SelectableFareBlock selectableFareBlock)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // The nullable getter values are handed straight to the put helpers without a check.
        putString(jsonObject, DEVICE_TYPE, selectableFareBlock.getDeviceType());
        putJSONArray(jsonObject, FARE_BLOCK_IDS, selectableFareBlock.getFareBlockIds());
        return jsonObject;
    }
}
