/*
 * Maps a stored value purchase request to a flat JSON object with six keys, and back, using the
 * get and put helpers inherited from BaseConverter. Reading passes the values by position to the
 * StoredValuePurchaseRequest constructor. Writing puts the same six keys from the model's getters.
 * Amount, products and user identity are nested objects, so getJSONObject is handed their model
 * classes: Price, PaymentProducts and UserIdentity.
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
 * Converts a stored value purchase request to and from JSON.
 */
public class StoredValuePurchaseRequestConverter extends BaseConverter<StoredValuePurchaseRequest> {

    /**
     * These strings are the wire names shared by both directions, so renaming one changes what is
     * read and what is written together.
     */
    private static final String LEDGER_POSITION = "ledgerPosition";
    private static final String AMOUNT = "amount";
    private static final String PRODUCTS = "products";
    private static final String REASON = "reason";
    private static final String SVA_ID = "svaId";
    private static final String USER_IDENTITY = "userIdentity";

    public StoredValuePurchaseRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, StoredValuePurchaseRequest.class);
    }

    @Override
    @Nonnull
    protected StoredValuePurchaseRequest convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments go by position, so this order must match the constructor's parameters;
        // swapping the adjacent reason and svaId calls would still compile but would swap the two
        // values.
        return new StoredValuePurchaseRequest(
                getString(jsonObject, LEDGER_POSITION),
                getJSONObject(jsonObject, AMOUNT, Price.class),
                getJSONObject(jsonObject, PRODUCTS, PaymentProducts.class),
                getString(jsonObject, REASON),
                getString(jsonObject, SVA_ID),
                getJSONObject(jsonObject, USER_IDENTITY, UserIdentity.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final StoredValuePurchaseRequest storedValuePurchaseRequest) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, LEDGER_POSITION, storedValuePurchaseRequest.getLedgerPosition());
        // The amount key carries the model's price, the same Price class that reading asks for.
        putJSONObject(jsonObject, AMOUNT, storedValuePurchaseRequest.getPrice());
        putJSONObject(jsonObject, PRODUCTS, storedValuePurchaseRequest.getPaymentProducts());
        putString(jsonObject, REASON, storedValuePurchaseRequest.getReason());
        putString(jsonObject, SVA_ID, storedValuePurchaseRequest.getSvaId());
        putJSONObject(jsonObject, USER_IDENTITY, storedValuePurchaseRequest.getUserIdentity());
        return jsonObject;
    }
}
