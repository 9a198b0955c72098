/*
 * Converts a PurchaseResponseV1 between model and JSONObject: error and outcome strings, a list of
 * PaymentReference entries, the purchase id and the request reference. It uses the same keys and
 * layout as the V2 response, except that paymentReferences takes the place of transactions.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the answer to a card purchase to and from JSON.
 */
public class PurchaseResponseV1Converter extends BaseConverter<PurchaseResponseV1> {

    private static final String ERROR = "error";
    private static final String OUTCOME = "outcome";
    private static final String PAYMENT_REFERENCES = "paymentReferences";
    private static final String PURCHASE_ID = "purchaseId";
    private static final String REQUEST_REFERENCE = "requestReference";

    public PurchaseResponseV1Converter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PurchaseResponseV1.class);
    }

    @Override
    @Nonnull
    protected PurchaseResponseV1 convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Four of the five arguments are strings read in constructor order, so swapping error and
        // outcome, or purchase id and request reference, would still compile. Only the payment
        // references read passes an immutable empty list from Collections as an extra argument to
        // getJSONArray.
        return new PurchaseResponseV1(
                getString(jsonObject, ERROR),
                getString(jsonObject, OUTCOME),
                getJSONArray(jsonObject, PAYMENT_REFERENCES, PaymentReference.class, Collections.<PaymentReference>emptyList()),
                getString(jsonObject, PURCHASE_ID),
                getString(jsonObject, REQUEST_REFERENCE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseResponseV1 purchaseResponseV1) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, ERROR, purchaseResponseV1.getError());
        putString(jsonObject, OUTCOME, purchaseResponseV1.getOutcome());
        putJSONArray(jsonObject, PAYMENT_REFERENCES, purchaseResponseV1.getPaymentReferences());
        putString(jsonObject, PURCHASE_ID, purchaseResponseV1.getPurchaseId());
        putString(jsonObject, REQUEST_REFERENCE, purchaseResponseV1.getRequestReference());
        return jsonObject;
    }
}
