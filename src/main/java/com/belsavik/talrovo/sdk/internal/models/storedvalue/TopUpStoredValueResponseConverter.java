/*
 * Maps the answer to a stored value top-up to a JSON object and back. The object holds an integer
 * balance, strings for error, outcome, currency code, purchase id and request reference, and a
 * paymentReferences array of PaymentReference. Both directions use BaseConverter's helpers with
 * the same seven keys. The request reference key matches the one the top-up request sends.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentReference;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the answer to a stored value top-up to and from JSON.
 */
public class TopUpStoredValueResponseConverter extends BaseConverter<TopUpStoredValueResponse> {

    /**
     * The balance is handled as an Integer through getInteger and putInteger, not as the long used
     * for Money and Pot amounts, so a value beyond the int range would not fit this field.
     */
    private static final String BALANCE = "balance";
    private static final String ERROR = "error";
    private static final String OUTCOME = "outcome";
    private static final String CURRENCY_CODE = "currencyCode";
    private static final String PAYMENT_REFERENCES = "paymentReferences";
    private static final String PURCHASE_ID = "purchaseId";
    private static final String REQUEST_REFERENCE = "requestReference";

    public TopUpStoredValueResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TopUpStoredValueResponse.class);
    }

    @Override
    @Nonnull
    protected TopUpStoredValueResponse convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments go by position in the order balance, error, outcome, currency code, payment
        // references, purchase id, request reference; error, outcome and currency code are
        // adjacent strings, so keep their order matched to the constructor.
        return new TopUpStoredValueResponse(
                getInteger(jsonObject, BALANCE),
                getString(jsonObject, ERROR),
                getString(jsonObject, OUTCOME),
                getString(jsonObject, CURRENCY_CODE),
                getJSONArray(jsonObject, PAYMENT_REFERENCES, PaymentReference.class, Collections.<PaymentReference>emptyList()),
                getString(jsonObject, PURCHASE_ID),
                getString(jsonObject, REQUEST_REFERENCE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final TopUpStoredValueResponse topUpStoredValueResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writing uses the same keys and order as reading, so both directions agree on the layout
        // of the response.
        putInteger(jsonObject, BALANCE, topUpStoredValueResponse.getBalance());
        putString(jsonObject, ERROR, topUpStoredValueResponse.getError());
        putString(jsonObject, OUTCOME, topUpStoredValueResponse.getOutcome());
        putString(jsonObject, CURRENCY_CODE, topUpStoredValueResponse.getCurrencyCode());
        putJSONArray(jsonObject, PAYMENT_REFERENCES, topUpStoredValueResponse.getPaymentReferences());
        putString(jsonObject, PURCHASE_ID, topUpStoredValueResponse.getPurchaseId());
        putString(jsonObject, REQUEST_REFERENCE, topUpStoredValueResponse.getRequestReference());
        return jsonObject;
    }
}
