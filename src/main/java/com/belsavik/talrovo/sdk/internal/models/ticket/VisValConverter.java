/*
 * Maps a VisVal to a JSON object and back: an integer under "starts" and an integer array under
 * "seed", each through BaseConverter's typed helpers.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a ticket's visual validation seed ({@link VisVal}) to and from JSON.
 */
public class VisValConverter extends BaseConverter<VisVal> {

    private static final String KEY_STARTS = "starts";
    private static final String KEY_SEED = "seed";

    public VisValConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, VisVal.class);
    }

    @Nonnull
    @Override
    protected VisVal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        final VisVal visVal = new VisVal();
        visVal.setStarts(getInteger(jsonObject, KEY_STARTS));
        // The element class Integer tells the array helper how to read each entry of the seed
        // array.
        visVal.setSeed(getJSONArray(jsonObject, KEY_SEED, Integer.class));
        return visVal;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final VisVal visVal) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, KEY_STARTS, visVal.getStarts());
        // Writes the seed list as a JSON array, so the read side can restore it element by
        // element.
        putJSONArray(jsonObject, KEY_SEED, visVal.getSeed());
        return jsonObject;
    }
}
