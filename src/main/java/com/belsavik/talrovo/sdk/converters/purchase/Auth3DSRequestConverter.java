/*
 * Maps an Auth3DSRequest to and from JSON. The amount and user identity are nested objects, the
 * transactions are an array, and the description and request reference are strings. Nested values
 * are read by passing their class (Price, UserIdentity, Payment) so that each comes back as that
 * model type. Both directions share the key constants.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class Auth3DSRequestConverter extends BaseConverter<Auth3DSRequest> {
    private static final String KEY_TRANSACTIONS = "transactions";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_USER_IDENTITY = "userIdentity";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";

    Auth3DSRequestConverter(JsonConverter jsonConverter) {
        super(jsonConverter, Auth3DSRequest.class);
    }


    @Nonnull
    protected Auth3DSRequest convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // Arguments follow the Auth3DSRequest constructor order, which differs from the order of
        // the writer below: amount, description, transactions, request reference, user identity.
        // Description and request reference are both strings, so swapping them would compile and
        // silently exchange the values.
        return new Auth3DSRequest(
                getJSONObject(json, KEY_AMOUNT, Price.class),
                getString(json, KEY_DESCRIPTION),
                getJSONArray(json, KEY_TRANSACTIONS, Payment.class),
                getString(json, KEY_REQUEST_REFERENCE),
                getJSONObject(json, KEY_USER_IDENTITY, UserIdentity.class)
        );
    }

    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull Auth3DSRequest auth3dsRequest) throws JSONException {
        final JSONObject json = new JSONObject();
        putJSONArray(json, KEY_TRANSACTIONS, auth3dsRequest.getTransactions());
        putJSONObject(json, KEY_AMOUNT, auth3dsRequest.getAmount());
        putJSONObject(json, KEY_USER_IDENTITY, auth3dsRequest.getUserIdentity());
        putString(json, KEY_DESCRIPTION, auth3dsRequest.getDescription());
        putString(json, KEY_REQUEST_REFERENCE, auth3dsRequest.getRequestReference());
        return json;
    }
}
