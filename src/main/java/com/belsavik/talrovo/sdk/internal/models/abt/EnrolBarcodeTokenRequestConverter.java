/*
 * Converts the barcode enrolment request, which holds only an optional label, to and from JSON.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link EnrolBarcodeTokenRequest} to and from JSON.
 */
public class EnrolBarcodeTokenRequestConverter extends BaseConverter<EnrolBarcodeTokenRequest> {

    private static final String LABEL = "label";

    public EnrolBarcodeTokenRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, EnrolBarcodeTokenRequest.class);
    }

    @Nonnull
    @Override
    protected EnrolBarcodeTokenRequest convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The label is read with the base helper rather than JSONObject.getString, which would
        // throw JSONException on a missing key.
        return new EnrolBarcodeTokenRequest(getString(jsonObject, LABEL));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final EnrolBarcodeTokenRequest request)
            throws JSONException {
        // Writes only the label key, matching what reading expects, so a request written here
        // converts back to one with the same label.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, LABEL, request.getLabel());
        return jsonObject;
    }
}
