/*
 * Maps a stored value purchase response to a JSON object with the single string key svaPurchaseId,
 * and back, using BaseConverter's string helpers in both directions.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the answer to a stored value purchase to and from JSON.
 */
public class StoredValuePurchaseResponseConverter extends BaseConverter<StoredValuePurchaseResponse> {

    private static final String SVA_PURCHASE_ID = "svaPurchaseId";

    public StoredValuePurchaseResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, StoredValuePurchaseResponse.class);
    }

    @Override
    @Nonnull
    protected StoredValuePurchaseResponse convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Only the purchase id is read, so any other keys in the incoming object are ignored.
        return new StoredValuePurchaseResponse(
                getString(jsonObject, SVA_PURCHASE_ID));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final StoredValuePurchaseResponse storedValuePurchaseResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writing emits that one key, which matches the key read, so the two directions agree on
        // the layout.
        putString(jsonObject, SVA_PURCHASE_ID, storedValuePurchaseResponse.getSvaPurchaseId());
        return jsonObject;
    }
}
