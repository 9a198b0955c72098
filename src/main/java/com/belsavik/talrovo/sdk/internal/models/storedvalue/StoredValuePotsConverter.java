/*
 * Maps StoredValuePots to a JSON object with the single key primary, and back. The nested value is
 * read as a Pot, so its layout is the one PotConverter defines.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the money pots of a stored value account to and from JSON.
 */
public class StoredValuePotsConverter extends BaseConverter<StoredValuePots> {

    private static final String PRIMARY = "primary";

    public StoredValuePotsConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, StoredValuePots.class);
    }

    @Override
    @Nonnull
    protected StoredValuePots convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Only the primary key is read; any other keys in the pots object are ignored.
        return new StoredValuePots(
                getJSONObject(jsonObject, PRIMARY, Pot.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final StoredValuePots storedValuePots) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writing puts the primary pot as a nested object under the same key that reading uses.
        putJSONObject(jsonObject, PRIMARY, storedValuePots.getPrimary());
        return jsonObject;
    }
}
