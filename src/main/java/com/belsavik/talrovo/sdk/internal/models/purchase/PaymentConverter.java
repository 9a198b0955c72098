/*
 * Reads and writes Payment as a JSON object with an int amount and three nested objects, card,
 * savedCard and auth3dsOptions, which go to the BaseConverter object helpers typed as NewCard,
 * SavedCard and Auth3DSOptions. The amount is read with JSONObject.getInt, so it must be present.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a payment (its amount in minor units, and the new or saved card paying it, with its 3-D Secure options)
 * to and from JSON.
 */
public class PaymentConverter extends BaseConverter<Payment> {

    private static final String AMOUNT = "amount";
    private static final String CARD = "card";
    private static final String SAVED_CARD = "savedCard";
    private static final String AUTH3DS_OPTIONS = "auth3dsOptions";

    public PaymentConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, Payment.class);
    }

    @Override
    @Nonnull
    protected Payment convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // getInt throws JSONException when amount is missing or not a number, which fails the
        // whole payment; the three nested objects go through the getJSONObject helper instead.
        return new Payment(
                jsonObject.getInt(AMOUNT),
                getJSONObject(jsonObject, CARD, NewCard.class),
                getJSONObject(jsonObject, SAVED_CARD, SavedCard.class),
                getJSONObject(jsonObject, AUTH3DS_OPTIONS, Auth3DSOptions.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final Payment payment) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // The amount is put directly rather than through a helper, matching the required read with
        // getInt.
        jsonObject.put(AMOUNT, payment.getAmount());
        // Each card key is written from its own getter, independently of the other.
        putJSONObject(jsonObject, CARD, payment.getCard());
        putJSONObject(jsonObject, SAVED_CARD, payment.getSavedCard());
        putJSONObject(jsonObject, AUTH3DS_OPTIONS, payment.getAuth3DSOptions());
        return jsonObject;
    }
}
