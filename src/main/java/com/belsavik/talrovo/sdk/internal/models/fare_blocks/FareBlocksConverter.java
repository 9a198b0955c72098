/*
 * Maps FareBlocks to and from a JSON object whose one key, versionedFareBlocks, holds an array,
 * handing VersionedFareBlock as the element type to the BaseConverter array helpers in both
 * directions.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the brand's fare blocks data to and from JSON.
 */
public class FareBlocksConverter extends BaseConverter<FareBlocks> {

    /**
     * Shared by reading and writing, so changing it renames the field in both directions at once.
     */
    private static final String VERSIONED_FARE_BLOCKS = "versionedFareBlocks";

    public FareBlocksConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, FareBlocks.class);
    }

    @Override
    @Nonnull
    protected FareBlocks convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Only versionedFareBlocks is read; any other keys in the object are ignored.
        return new FareBlocks(getJSONArray(jsonObject, VERSIONED_FARE_BLOCKS, VersionedFareBlock.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final FareBlocks fareBlocks) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // The model's list is handed over as it stands, null included; what is written in that
        // case is up to putJSONArray.
        putJSONArray(jsonObject, VERSIONED_FARE_BLOCKS, fareBlocks.getVersionedFareBlocks());
        return jsonObject;
    }
}
