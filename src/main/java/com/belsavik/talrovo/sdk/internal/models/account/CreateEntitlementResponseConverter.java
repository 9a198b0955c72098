/*
 * Converts between a CreateEntitlementResponse and its broker body, which holds one nested
 * entitlement under a single key.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link CreateEntitlementResponse} to and from its broker JSON body.
 */
public class CreateEntitlementResponseConverter extends BrokerResponseConverter<CreateEntitlementResponse> {

    private static final String ENTITLEMENT = "entitlement";

    public CreateEntitlementResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, CreateEntitlementResponse.class);
    }

    @Nonnull
    @Override
    protected CreateEntitlementResponse convertBody(@Nonnull final JSONObject body) throws JSONException {
        // The entitlement's own fields are not mapped here; the helper is given Entitlement.class
        // and does that part.
        return new CreateEntitlementResponse(getJSONObject(body, ENTITLEMENT, Entitlement.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final CreateEntitlementResponse response) throws JSONException {
        final JSONObject body = new JSONObject();
        // Writing goes through the matching helper, so the nested object's layout is set outside
        // this class.
        putJSONObject(body, ENTITLEMENT, response.getEntitlement());
        return body;
    }
}
