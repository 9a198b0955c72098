/*
 * Maps an Entitlement to a flat JSON object of ten keys and back, through BaseConverter's two
 * hooks. Dates travel as epoch milliseconds: the two static helpers turn a Long into a Date and
 * back, each passing null through as null, so a null date on one side gives null on the other
 * rather than an exception. enabled is the only field that is never null on the model side.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link Entitlement} to and from JSON; dates are epoch milliseconds.
 */
public class EntitlementConverter extends BaseConverter<Entitlement> {

    /**
     * Both directions share these keys, so renaming one changes which bodies can be read.
     */
    private static final String ID = "id";
    private static final String PROOF_ID = "proofId";
    private static final String CREATION_DATE = "creationDate";
    private static final String EXPIRATION_DATE = "expirationDate";
    private static final String ENABLED = "enabled";
    private static final String PRODUCT_RESTRICTION_NAME = "productRestrictionName";
    private static final String RIDER_TYPE_RESTRICTION_ID = "riderTypeRestrictionId";
    private static final String DISPLAY_NAME = "displayName";
    private static final String STATUS = "status";
    private static final String DISPLAY_STYLE = "displayStyle";

    public EntitlementConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, Entitlement.class);
    }

    @Nonnull
    @Override
    protected Entitlement convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments follow the Entitlement constructor order. Dates pass through toDate, so 0
        // becomes the Date at the epoch and null stays null. Boolean.TRUE.equals makes a null or
        // false result from getBoolean both give false.
        return new Entitlement(
                getInteger(jsonObject, ID),
                getString(jsonObject, PROOF_ID),
                toDate(getLong(jsonObject, CREATION_DATE)),
                toDate(getLong(jsonObject, EXPIRATION_DATE)),
                Boolean.TRUE.equals(getBoolean(jsonObject, ENABLED)),
                getString(jsonObject, PRODUCT_RESTRICTION_NAME),
                getInteger(jsonObject, RIDER_TYPE_RESTRICTION_ID),
                getString(jsonObject, DISPLAY_NAME),
                getString(jsonObject, STATUS),
                getString(jsonObject, DISPLAY_STYLE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Entitlement entitlement) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, ID, entitlement.getId());
        putString(jsonObject, PROOF_ID, entitlement.getProofId());
        putLong(jsonObject, CREATION_DATE, toMillis(entitlement.getCreationDate()));
        putLong(jsonObject, EXPIRATION_DATE, toMillis(entitlement.getExpirationDate()));
        // enabled is always written with a value, since the model field is primitive.
        putBoolean(jsonObject, ENABLED, entitlement.isEnabled());
        putString(jsonObject, PRODUCT_RESTRICTION_NAME, entitlement.getProductRestrictionName());
        putInteger(jsonObject, RIDER_TYPE_RESTRICTION_ID, entitlement.getRiderTypeRestrictionId());
        putString(jsonObject, DISPLAY_NAME, entitlement.getDisplayName());
        putString(jsonObject, STATUS, entitlement.getStatus());
        putString(jsonObject, DISPLAY_STYLE, entitlement.getDisplayStyle());
        return jsonObject;
    }

    /**
     * Example: 86400000L becomes the Date one day after the epoch, while null returns null instead
     * of throwing when the Long is unboxed for the Date constructor.
     */
    @Nullable
    private static Date toDate(@Nullable final Long millis) {
        return millis == null ? null : new Date(millis);
    }

    /**
     * Inverse of toDate: for any non-null m, toMillis(toDate(m)) gives back m.
     */
    @Nullable
    private static Long toMillis(@Nullable final Date date) {
        return date == null ? null : date.getTime();
    }
}
