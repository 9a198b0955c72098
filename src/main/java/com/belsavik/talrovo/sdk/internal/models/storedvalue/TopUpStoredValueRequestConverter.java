/*
 * Maps a stored value top-up request to a JSON object and back. The object holds a nested Money
 * amount, a payments array of Payment, and five strings: reason, request reference, ledger
 * position, svaId and user identity's sibling keys. The user identity itself is a nested
 * UserIdentity object. Both directions use BaseConverter's helpers with the same seven keys.
 * Unlike the purchase request, the amount here is Money rather than Price.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a stored value top-up request to and from JSON.
 */
public class TopUpStoredValueRequestConverter extends BaseConverter<TopUpStoredValueRequest> {

    /**
     * The amount key holds a nested Money object, so on the wire it takes the amount and
     * currencyCode form that MoneyConverter defines.
     */
    private static final String AMOUNT = "amount";
    private static final String PAYMENTS = "payments";
    private static final String REASON = "reason";
    private static final String REQUEST_REFERENCE = "requestReference";
    private static final String LEDGER_POSITION = "ledgerPosition";
    private static final String SVA_ID = "svaId";
    private static final String USER_IDENTITY = "userIdentity";

    public TopUpStoredValueRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TopUpStoredValueRequest.class);
    }

    @Override
    @Nonnull
    protected TopUpStoredValueRequest convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments go by position: amount, payments, reason, request reference, ledger position,
        // svaId, user identity. Four adjacent strings sit in the middle, so a reorder would
        // compile but move values into the wrong fields.
        return new TopUpStoredValueRequest(
                getJSONObject(jsonObject, AMOUNT, Money.class),
                getJSONArray(jsonObject, PAYMENTS, Payment.class, Collections.<Payment>emptyList()),
                getString(jsonObject, REASON),
                getString(jsonObject, REQUEST_REFERENCE),
                getString(jsonObject, LEDGER_POSITION),
                getString(jsonObject, SVA_ID),
                getJSONObject(jsonObject, USER_IDENTITY, UserIdentity.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final TopUpStoredValueRequest topUpStoredValueRequest) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writing follows the same key order as reading; the amount and user identity are written
        // as nested objects and the payments as an array.
        putJSONObject(jsonObject, AMOUNT, topUpStoredValueRequest.getAmount());
        putJSONArray(jsonObject, PAYMENTS, topUpStoredValueRequest.getPayments());
        putString(jsonObject, REASON, topUpStoredValueRequest.getReason());
        putString(jsonObject, REQUEST_REFERENCE, topUpStoredValueRequest.getRequestReference());
        putString(jsonObject, LEDGER_POSITION, topUpStoredValueRequest.getLedgerPosition());
        putString(jsonObject, SVA_ID, topUpStoredValueRequest.getSvaId());
        putJSONObject(jsonObject, USER_IDENTITY, topUpStoredValueRequest.getUserIdentity());
        return jsonObject;
    }
}
