/*
 * Reads and writes the card details attached to a ticket, a masked PAN and a card type, as a JSON
 * object of two strings. Unlike the other small converters in this package, reading rejects JSON
 * that lacks either value by throwing JSONException rather than building a partial model.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link PaymentCardInfo} of the card that paid for a ticket to and from JSON.
 */
public class PaymentCardInfoConverter extends BaseConverter<PaymentCardInfo> {

    private static final String KEY_MASKED_PAN = "maskedPan";
    private static final String KEY_PAYMENT_CARD_TYPE = "paymentCardType";

    public PaymentCardInfoConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentCardInfo.class);
    }

    @Nonnull
    @Override
    protected PaymentCardInfo convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        final String maskedPan = getString(jsonObject, KEY_MASKED_PAN);
        final String paymentCardType = getString(jsonObject, KEY_PAYMENT_CARD_TYPE);
        // Both values are required. For example, {"maskedPan":"x"} with no card type fails here,
        // and no PaymentCardInfo is built.
        if (maskedPan == null || paymentCardType == null) {
            throw new JSONException("Payment card info needs a masked PAN and a card type");
        }
        return new PaymentCardInfo(maskedPan, paymentCardType);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentCardInfo paymentCardInfo)
            throws JSONException {
        // Writing has no matching check; it puts whatever the two getters return under the same
        // two keys the reader expects.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_MASKED_PAN, paymentCardInfo.getMaskedPan());
        putString(jsonObject, KEY_PAYMENT_CARD_TYPE, paymentCardInfo.getPaymentCardType());
        return jsonObject;
    }
}
