/*
 * Converts a ProductLookupResponse to and from the body JSON of a broker response, whose body
 * holds the found products as an array under lookupData. The two convertBody overloads of
 * BrokerResponseConverter handle reading and writing, told apart by argument type.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the broker's product lookup response (the products found) to and from JSON.
 */
public class ProductLookupResponseConverter extends BrokerResponseConverter<ProductLookupResponse> {

    private static final String LOOKUP_DATA = "lookupData";

    public ProductLookupResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, ProductLookupResponse.class);
    }

    @Override
    @Nonnull
    protected ProductLookupResponse convertBody(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Each array element is requested as a Product; unlike the purchase response converters,
        // no empty list is passed as an extra argument.
        return new ProductLookupResponse(
                getJSONArray(jsonObject, LOOKUP_DATA, Product.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertBody(@Nonnull final ProductLookupResponse productLookupResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, LOOKUP_DATA, productLookupResponse.getLookupData());
        return jsonObject;
    }
}
