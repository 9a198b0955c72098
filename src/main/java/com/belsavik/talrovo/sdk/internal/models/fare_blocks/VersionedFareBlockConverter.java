/*
 * Maps a VersionedFareBlock to and from a JSON object with validFrom, enabledForRetailSdk, rules
 * and selectableFareBlocks keys. Reading hands the nested arrays to the BaseConverter helpers with
 * FareBlock and SelectableFareBlock as element types; writing puts each getter's value back under
 * the same key it was read from.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a versioned fare block rule set to and from JSON.
 */
public class VersionedFareBlockConverter extends BaseConverter<VersionedFareBlock> {

    /**
     * Each key is used by both directions, so one edit renames the field for reading and writing
     * alike.
     */
    private static final String VALID_FROM = "validFrom";
    private static final String ENABLED_FOR_RETAIL_SDK = "enabledForRetailSdk";
    private static final String RULES = "rules";
    private static final String SELECTABLE_FARE_BLOCKS = "selectableFareBlocks";

    public VersionedFareBlockConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, VersionedFareBlock.class);
    }

    @Override
    @Nonnull
    protected VersionedFareBlock convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // Arguments follow the constructor order: date, flag, rules, then selectable blocks.
        // Boolean.TRUE.equals yields true only for a Boolean true from getBoolean, so a null or
        // false result gives false for the primitive field.
        return new VersionedFareBlock(
                getString(jsonObject, VALID_FROM),
                Boolean.TRUE.equals(getBoolean(jsonObject, ENABLED_FOR_RETAIL_SDK)),
                getJSONArray(jsonObject, RULES, FareBlock.class),
                getJSONArray(jsonObject, SELECTABLE_FARE_BLOCKS, SelectableFareBlock.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final VersionedFareBlock versionedFareBlock)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, VALID_FROM, versionedFareBlock.getValidFrom());
        // The flag is a primitive, so unlike the other fields it has no null case to pass on.
        putBoolean(jsonObject, ENABLED_FOR_RETAIL_SDK, versionedFareBlock.isEnabledForRetailSdk());
        putJSONArray(jsonObject, RULES, versionedFareBlock.getRules());
        putJSONArray(jsonObject, SELECTABLE_FARE_BLOCKS, versionedFareBlock.getSelectableFareBlocks());
        return jsonObject;
    }
}
