/*
 * Converts a PurchaseRequestV1 between model and JSONObject: the amount as a Price, a description,
 * a list of Payment entries, the PaymentProducts being bought, a request reference and the user
 * identity. Only the two string fields are converted directly. Everything else goes to
 * getJSONObject, getJSONArray or their put counterparts together with its model class.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a card purchase request to and from JSON.
 */
public class PurchaseRequestV1Converter extends BaseConverter<PurchaseRequestV1> {

    /**
     * products holds a whole PaymentProducts object and payments an array, so these two keys nest
     * further JSON inside the request.
     */
    private static final String AMOUNT = "amount";
    private static final String DESCRIPTION = "description";
    private static final String PAYMENTS = "payments";
    private static final String PRODUCTS = "products";
    private static final String REQUEST_REFERENCE = "requestReference";
    private static final String USER_IDENTITY = "userIdentity";

    public PurchaseRequestV1Converter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PurchaseRequestV1.class);
    }

    @Override
    @Nonnull
    protected PurchaseRequestV1 convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Positional arguments in PurchaseRequestV1 constructor order; description and request
        // reference are both strings, and swapping them would compile.
        return new PurchaseRequestV1(
                getJSONObject(jsonObject, AMOUNT, Price.class),
                getString(jsonObject, DESCRIPTION),
                getJSONArray(jsonObject, PAYMENTS, Payment.class),
                getJSONObject(jsonObject, PRODUCTS, PaymentProducts.class),
                getString(jsonObject, REQUEST_REFERENCE),
                getJSONObject(jsonObject, USER_IDENTITY, UserIdentity.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseRequestV1 purchaseRequestV1) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, AMOUNT, purchaseRequestV1.getAmount());
        putString(jsonObject, DESCRIPTION, purchaseRequestV1.getDescription());
        putJSONArray(jsonObject, PAYMENTS, purchaseRequestV1.getPayments());
        putJSONObject(jsonObject, PRODUCTS, purchaseRequestV1.getProducts());
        putString(jsonObject, REQUEST_REFERENCE, purchaseRequestV1.getRequestReference());
        putJSONObject(jsonObject, USER_IDENTITY, purchaseRequestV1.getUserIdentity());
        return jsonObject;
    }
}
