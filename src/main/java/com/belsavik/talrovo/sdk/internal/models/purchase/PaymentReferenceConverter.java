/*
 * Converts a PaymentReference between model and JSONObject: an amount as a Price, a merchant
 * reference, the PSP reference and type, a status, and the new-card and saved-card confirmations
 * as nested objects. The nested values are passed to getJSONObject and putJSONObject with their
 * model classes rather than converted field by field here.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the reference of a payment made for a purchase or a top-up to and from JSON.
 */
public class PaymentReferenceConverter extends BaseConverter<PaymentReference> {

    /**
     * Keys are in alphabetical order, and the read and write methods list them in that same order,
     * so the two can be compared line by line.
     */
    private static final String AMOUNT = "amount";
    private static final String MERCHANT_REFERENCE = "merchantReference";
    private static final String NEW_CARD = "newCard";
    private static final String PSP_REFERENCE = "pspReference";
    private static final String PSP_TYPE = "pspType";
    private static final String SAVED_CARD = "savedCard";
    private static final String STATUS = "status";

    public PaymentReferenceConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentReference.class);
    }

    @Override
    @Nonnull
    protected PaymentReference convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments follow the PaymentReference constructor by position; the four string values
        // (merchant reference, PSP reference, PSP type and status) share a type, so putting them
        // in the wrong order still compiles.
        return new PaymentReference(
                getJSONObject(jsonObject, AMOUNT, Price.class),
                getString(jsonObject, MERCHANT_REFERENCE),
                getJSONObject(jsonObject, NEW_CARD, NewCardConfirmation.class),
                getString(jsonObject, PSP_REFERENCE),
                getString(jsonObject, PSP_TYPE),
                getJSONObject(jsonObject, SAVED_CARD, SavedCardConfirmation.class),
                getString(jsonObject, STATUS));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentReference paymentReference) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, AMOUNT, paymentReference.getAmount());
        putString(jsonObject, MERCHANT_REFERENCE, paymentReference.getMerchantReference());
        putJSONObject(jsonObject, NEW_CARD, paymentReference.getNewCard());
        putString(jsonObject, PSP_REFERENCE, paymentReference.getPspReference());
        putString(jsonObject, PSP_TYPE, paymentReference.getPspType());
        putJSONObject(jsonObject, SAVED_CARD, paymentReference.getSavedCard());
        putString(jsonObject, STATUS, paymentReference.getStatus());
        return jsonObject;
    }
}
