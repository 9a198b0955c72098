/*
 * Maps the broker body of a product restrictions response to a ProductRestrictionResponse and back
 * through one JSON array under the key "restrictions", whose elements are of type
 * ProductRestrictionInternal; the base BrokerResponseConverter calls these two body hooks.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link ProductRestrictionResponse} to and from its broker JSON body.
 */
public class ProductRestrictionResponseConverter extends BrokerResponseConverter<ProductRestrictionResponse> {

    private static final String RESTRICTIONS = "restrictions";

    public ProductRestrictionResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, ProductRestrictionResponse.class);
    }

    @Nonnull
    @Override
    protected ProductRestrictionResponse convertBody(@Nonnull final JSONObject body) throws JSONException {
        // As in the entitlements converter, a new empty ArrayList is passed with the key and
        // element class, in keeping with the @Nonnull list the response declares.
        return new ProductRestrictionResponse(
                getJSONArray(body, RESTRICTIONS, ProductRestrictionInternal.class, new ArrayList<>()));
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final ProductRestrictionResponse response) throws JSONException {
        final JSONObject body = new JSONObject();
        putJSONArray(body, RESTRICTIONS, response.getRestrictions());
        return body;
    }
}
