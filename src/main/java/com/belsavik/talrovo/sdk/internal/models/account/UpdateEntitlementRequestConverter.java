/*
 * Builds and reads the broker body of an entitlement update, which nests the three details under a
 * single "entitlement" object. Reading takes that object apart into
 * UpdateEntitlementRequestDetails; writing builds the inner object first and then wraps it.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link UpdateEntitlementRequest} (with its {@link UpdateEntitlementRequestDetails}) to and from its
 * broker JSON body.
 */
public class UpdateEntitlementRequestConverter extends BrokerRequestConverter<UpdateEntitlementRequest> {

    private static final String ENTITLEMENT = "entitlement";
    private static final String ENTITLEMENT_ID = "entitlementId";
    private static final String ENABLED = "enabled";
    private static final String PROOF_ID = "proofId";

    public UpdateEntitlementRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, UpdateEntitlementRequest.class);
    }

    @Nonnull
    @Override
    protected UpdateEntitlementRequest convertBody(@Nonnull final JSONObject body) throws JSONException {
        // org.json's getJSONObject, getInt and getBoolean throw JSONException when their key is
        // absent or of the wrong type, so the wrapper, entitlementId and enabled are required,
        // while proofId goes through the nullable getter: {"entitlement": {"entitlementId": 42,
        // "enabled": false}} yields details (42, false, null).
        final JSONObject detailsJson = body.getJSONObject(ENTITLEMENT);
        return new UpdateEntitlementRequest(new UpdateEntitlementRequestDetails(
                detailsJson.getInt(ENTITLEMENT_ID),
                detailsJson.getBoolean(ENABLED),
                getString(detailsJson, PROOF_ID)));
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final UpdateEntitlementRequest request) throws JSONException {
        final UpdateEntitlementRequestDetails details = request.getEntitlement();
        final JSONObject detailsJson = new JSONObject();
        putInteger(detailsJson, ENTITLEMENT_ID, details.getEntitlementId());
        putBoolean(detailsJson, ENABLED, details.isEnabled());
        putString(detailsJson, PROOF_ID, details.getProofId());

        final JSONObject body = new JSONObject();
        // The details go under "entitlement" rather than at the top level, matching what the
        // reader expects.
        body.put(ENTITLEMENT, detailsJson);
        return body;
    }
}
