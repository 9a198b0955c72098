/*
 * Converts a PurchaseRequestV2, which pairs an Auth3DSRequest with the PaymentProducts being
 * bought, to and from a JSONObject with the keys auth3dsRequest and products. Unlike the V1
 * request, it has no amount, description, payments or reference at this level.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a 3-D Secure card purchase request to and from JSON.
 */
public class PurchaseRequestV2Converter extends BaseConverter<PurchaseRequestV2> {

    private static final String AUTH3DS_REQUEST = "auth3dsRequest";
    private static final String PRODUCTS = "products";

    public PurchaseRequestV2Converter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PurchaseRequestV2.class);
    }

    @Override
    @Nonnull
    protected PurchaseRequestV2 convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Both values are nested objects handed to getJSONObject with their model classes; the 3-D
        // Secure request comes first to match the constructor.
        return new PurchaseRequestV2(
                getJSONObject(jsonObject, AUTH3DS_REQUEST, Auth3DSRequest.class),
                getJSONObject(jsonObject, PRODUCTS, PaymentProducts.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseRequestV2 purchaseRequestV2) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, AUTH3DS_REQUEST, purchaseRequestV2.getAuth3DSRequest());
        putJSONObject(jsonObject, PRODUCTS, purchaseRequestV2.getProducts());
        return jsonObject;
    }
}
