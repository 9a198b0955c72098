/*
 * Maps the broker body of an entitlement update reply to an UpdateEntitlementResponse and back
 * through a single nested object under "entitlement", typed as Entitlement.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link UpdateEntitlementResponse} to and from its broker JSON body.
 */
public class UpdateEntitlementResponseConverter extends BrokerResponseConverter<UpdateEntitlementResponse> {

    private static final String ENTITLEMENT = "entitlement";

    public UpdateEntitlementResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, UpdateEntitlementResponse.class);
    }

    @Nonnull
    @Override
    protected UpdateEntitlementResponse convertBody(@Nonnull final JSONObject body) throws JSONException {
        // The nested object is read through the base converter's typed getJSONObject rather than
        // org.json's own, and the response accepts a null entitlement, so the result is passed
        // straight on without a check.
        return new UpdateEntitlementResponse(getJSONObject(body, ENTITLEMENT, Entitlement.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final UpdateEntitlementResponse response) throws JSONException {
        final JSONObject body = new JSONObject();
        putJSONObject(body, ENTITLEMENT, response.getEntitlement());
        return body;
    }
}
