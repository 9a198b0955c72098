/*
 * Maps the broker body of an entitlements response to an EntitlementResponse and back, reading and
 * writing one JSON array under the key "entitlements" whose elements are of type Entitlement; the
 * base BrokerResponseConverter gets the model class and the JsonConverter and calls these two body
 * hooks.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link EntitlementResponse} to and from its broker JSON body.
 */
public class EntitlementResponseConverter extends BrokerResponseConverter<EntitlementResponse> {

    private static final String ENTITLEMENTS = "entitlements";

    public EntitlementResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, EntitlementResponse.class);
    }

    @Nonnull
    @Override
    protected EntitlementResponse convertBody(@Nonnull final JSONObject body) throws JSONException {
        // A new empty ArrayList is passed along with the key and element class, which the
        // three-argument getJSONArray calls elsewhere do not pass, in keeping with the @Nonnull
        // list the response declares.
        return new EntitlementResponse(getJSONArray(body, ENTITLEMENTS, Entitlement.class, new ArrayList<>()));
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final EntitlementResponse response) throws JSONException {
        final JSONObject body = new JSONObject();
        putJSONArray(body, ENTITLEMENTS, response.getEntitlements());
        return body;
    }
}
