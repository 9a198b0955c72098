/*
 * Turns an UpdateTokenLabelRequest into a JSON object with one key and back, via BaseConverter's
 * hooks.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link UpdateTokenLabelRequest} to and from JSON.
 */
public class UpdateTokenLabelRequestConverter extends BaseConverter<UpdateTokenLabelRequest> {

    /**
     * The only key, used by both directions.
     */
    private static final String LABEL = "label";

    public UpdateTokenLabelRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, UpdateTokenLabelRequest.class);
    }

    @Nonnull
    @Override
    protected UpdateTokenLabelRequest convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // org.json's getString throws JSONException when the key is absent, so a body without a
        // label fails instead of producing a request whose non-null label holds null.
        return new UpdateTokenLabelRequest(jsonObject.getString(LABEL));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final UpdateTokenLabelRequest request)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, LABEL, request.getLabel());
        return jsonObject;
    }
}
