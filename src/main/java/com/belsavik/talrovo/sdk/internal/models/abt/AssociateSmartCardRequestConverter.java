/*
 * Converts a smart card association request of four string fields to and from JSON. Only the
 * inventory control number is required when reading.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link AssociateSmartCardRequest} to and from JSON.
 */
public class AssociateSmartCardRequestConverter extends BaseConverter<AssociateSmartCardRequest> {

    private static final String INVENTORY_CONTROL_NUMBER = "inventoryControlNumber";
    private static final String VERIFICATION_CODE = "verificationCode";
    private static final String HIERARCHY = "hierarchy";
    private static final String LABEL = "label";

    public AssociateSmartCardRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, AssociateSmartCardRequest.class);
    }

    @Nonnull
    @Override
    protected AssociateSmartCardRequest convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The inventory control number is read with JSONObject.getString, which throws
        // JSONException when the key is missing, so such a request fails to convert. The
        // verification code, hierarchy and label use the base helper rather than the throwing
        // getter.
        return new AssociateSmartCardRequest(
                jsonObject.getString(INVENTORY_CONTROL_NUMBER),
                getString(jsonObject, VERIFICATION_CODE),
                getString(jsonObject, HIERARCHY),
                getString(jsonObject, LABEL));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AssociateSmartCardRequest request)
            throws JSONException {
        // Writes all four keys with the same names used for reading, so the JSON can be converted
        // back into an equal request.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, INVENTORY_CONTROL_NUMBER, request.getInventoryControlNumber());
        putString(jsonObject, VERIFICATION_CODE, request.getVerificationCode());
        putString(jsonObject, HIERARCHY, request.getHierarchy());
        putString(jsonObject, LABEL, request.getLabel());
        return jsonObject;
    }
}
