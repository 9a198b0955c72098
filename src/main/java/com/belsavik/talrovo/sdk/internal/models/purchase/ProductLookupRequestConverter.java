/*
 * Converts a ProductLookupRequest to and from the body JSON of a broker request, where the body
 * holds a single criteria object. It overrides the two convertBody overloads of
 * BrokerRequestConverter, one per direction, told apart by their argument type.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the broker's product lookup request (the criteria the products must meet) to and from JSON.
 */
public class ProductLookupRequestConverter extends BrokerRequestConverter<ProductLookupRequest> {

    private static final String CRITERIA = "criteria";

    public ProductLookupRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, ProductLookupRequest.class);
    }

    @Override
    @Nonnull
    protected ProductLookupRequest convertBody(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The criteria are passed to getJSONObject with the Criteria class, so their own fields
        // are not read here.
        return new ProductLookupRequest(
                getJSONObject(jsonObject, CRITERIA, Criteria.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertBody(@Nonnull final ProductLookupRequest productLookupRequest) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, CRITERIA, productLookupRequest.getCriteria());
        return jsonObject;
    }
}
