/*
 * Turns one product restriction JSON object into a ProductRestrictionInternal and back, field by
 * field under seven fixed keys. Reading goes through the base converter's nullable getters, and
 * only the two flags get a fallback value; writing puts every field back under the same key the
 * reader uses.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link ProductRestrictionInternal} to and from JSON.
 */
public class ProductRestrictionInternalConverter extends BaseConverter<ProductRestrictionInternal> {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String DISPLAY_NAME = "displayName";
    private static final String DESCRIPTION = "description";
    private static final String ENTITLEMENT_DURATION_DAYS = "entitlementDurationDays";
    private static final String PROOF_REQUIRED = "proofRequired";
    private static final String SELF_SERVICE_SIGN_UP_PERMITTED = "selfServiceSignUpPermitted";

    public ProductRestrictionInternalConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, ProductRestrictionInternal.class);
    }

    @Nonnull
    @Override
    protected ProductRestrictionInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The five object fields pass through as read, null included. Boolean.TRUE.equals turns a
        // null from getBoolean into false, so a flag is true only when getBoolean yields TRUE: for
        // {"proofRequired": true} with no selfServiceSignUpPermitted, the result has proofRequired
        // true and selfServiceSignUpPermitted false.
        return new ProductRestrictionInternal(
                getInteger(jsonObject, ID),
                getString(jsonObject, NAME),
                getString(jsonObject, DISPLAY_NAME),
                getString(jsonObject, DESCRIPTION),
                getInteger(jsonObject, ENTITLEMENT_DURATION_DAYS),
                Boolean.TRUE.equals(getBoolean(jsonObject, PROOF_REQUIRED)),
                Boolean.TRUE.equals(getBoolean(jsonObject, SELF_SERVICE_SIGN_UP_PERMITTED)));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ProductRestrictionInternal restriction)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, ID, restriction.getId());
        putString(jsonObject, NAME, restriction.getName());
        putString(jsonObject, DISPLAY_NAME, restriction.getDisplayName());
        putString(jsonObject, DESCRIPTION, restriction.getDescription());
        putInteger(jsonObject, ENTITLEMENT_DURATION_DAYS, restriction.getEntitlementDurationDays());
        // Both flags reach putBoolean as primitives, never null, so a flag that was missing on
        // read is passed here as false.
        putBoolean(jsonObject, PROOF_REQUIRED, restriction.isProofRequired());
        putBoolean(jsonObject, SELF_SERVICE_SIGN_UP_PERMITTED, restriction.isSelfServiceSignUpPermitted());
        return jsonObject;
    }
}
