/*
 * Converts an account token to and from JSON, including its lists of entitlements and passes. The
 * base class reads those lists as arrays of nested objects by the element class given, and writes
 * them back with putJSONArray. Token id, travel eligibility and media type are required when
 * reading. Inventory control number, hierarchy and label are read with the lenient base helper,
 * and the stored value link counts as false unless it reads as true.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link AccountTokenInternal} (with its entitlements and passes) to and from JSON.
 */
public class AccountTokenInternalConverter extends BaseConverter<AccountTokenInternal> {

    private static final String TOKEN_ID = "tokenId";
    private static final String TRAVEL_ELIGIBILITY = "travelEligibility";
    private static final String MEDIA_TYPE = "mediaType";
    private static final String INVENTORY_CONTROL_NUMBER = "inventoryControlNumber";
    private static final String LINKED_TO_STORED_VALUE = "linkedToStoredValue";
    private static final String HIERARCHY = "hierarchy";
    private static final String LABEL = "label";
    private static final String ENTITLEMENTS = "entitlements";
    private static final String PASSES = "passes";

    public AccountTokenInternalConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, AccountTokenInternal.class);
    }

    @Nonnull
    @Override
    protected AccountTokenInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // JSONObject.getString throws JSONException when tokenId, travelEligibility or mediaType
        // is missing, so the whole token fails to convert. The optional fields go through the base
        // getString helper instead. Both lists fall back to fresh empty ArrayLists, and
        // Boolean.TRUE.equals turns a null linkedToStoredValue into false.
        return new AccountTokenInternal(
                jsonObject.getString(TOKEN_ID),
                jsonObject.getString(TRAVEL_ELIGIBILITY),
                jsonObject.getString(MEDIA_TYPE),
                getString(jsonObject, INVENTORY_CONTROL_NUMBER),
                Boolean.TRUE.equals(getBoolean(jsonObject, LINKED_TO_STORED_VALUE)),
                getString(jsonObject, HIERARCHY),
                getString(jsonObject, LABEL),
                getJSONArray(jsonObject, ENTITLEMENTS, Entitlement.class, new ArrayList<>()),
                getJSONArray(jsonObject, PASSES, PassInternal.class, new ArrayList<>()));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AccountTokenInternal token) throws JSONException {
        // Writes the same nine keys that reading uses, so a token written here can be read back by
        // convertJSONObjectToModel. The entitlements and passes go through putJSONArray, the
        // counterpart of the typed array read above.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, TOKEN_ID, token.getTokenId());
        putString(jsonObject, TRAVEL_ELIGIBILITY, token.getTravelEligibility());
        putString(jsonObject, MEDIA_TYPE, token.getMediaType());
        putString(jsonObject, INVENTORY_CONTROL_NUMBER, token.getInventoryControlNumber());
        putBoolean(jsonObject, LINKED_TO_STORED_VALUE, token.isLinkedToStoredValue());
        putString(jsonObject, HIERARCHY, token.getHierarchy());
        putString(jsonObject, LABEL, token.getLabel());
        putJSONArray(jsonObject, ENTITLEMENTS, token.getEntitlements());
        putJSONArray(jsonObject, PASSES, token.getPasses());
        return jsonObject;
    }
}
