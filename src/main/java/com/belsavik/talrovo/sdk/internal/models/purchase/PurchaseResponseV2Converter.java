/*
 * Converts a PurchaseResponseV2 between model and JSONObject: error and outcome strings, a list of
 * PaymentTransaction entries under transactions, the purchase id and the request reference. The
 * layout matches the V1 response apart from that list key and its element type.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the answer to a 3-D Secure card purchase to and from JSON.
 */
public class PurchaseResponseV2Converter extends BaseConverter<PurchaseResponseV2> {

    private static final String ERROR = "error";
    private static final String OUTCOME = "outcome";
    /**
     * transactions sits between outcome and purchaseId, outside alphabetical order, and both
     * methods keep this same order.
     */
    private static final String TRANSACTIONS = "transactions";
    private static final String PURCHASE_ID = "purchaseId";
    private static final String REQUEST_REFERENCE = "requestReference";

    public PurchaseResponseV2Converter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PurchaseResponseV2.class);
    }

    @Override
    @Nonnull
    protected PurchaseResponseV2 convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Each transaction is requested as a PaymentTransaction, with an immutable empty list from
        // Collections passed as an extra argument to getJSONArray; the string arguments must stay
        // in constructor order.
        return new PurchaseResponseV2(
                getString(jsonObject, ERROR),
                getString(jsonObject, OUTCOME),
                getJSONArray(jsonObject, TRANSACTIONS, PaymentTransaction.class, Collections.<PaymentTransaction>emptyList()),
                getString(jsonObject, PURCHASE_ID),
                getString(jsonObject, REQUEST_REFERENCE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseResponseV2 purchaseResponseV2) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, ERROR, purchaseResponseV2.getError());
        putString(jsonObject, OUTCOME, purchaseResponseV2.getOutcome());
        putJSONArray(jsonObject, TRANSACTIONS, purchaseResponseV2.getTransactions());
        putString(jsonObject, PURCHASE_ID, purchaseResponseV2.getPurchaseId());
        putString(jsonObject, REQUEST_REFERENCE, purchaseResponseV2.getRequestReference());
        return jsonObject;
    }
}
