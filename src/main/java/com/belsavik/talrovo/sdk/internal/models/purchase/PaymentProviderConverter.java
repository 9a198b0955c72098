/*
 * Converts a PaymentProvider, a label and a type string, to a JSONObject and back under the keys
 * label and type, using the string helpers of BaseConverter.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a provider of a payment option to and from JSON.
 */
public class PaymentProviderConverter extends BaseConverter<PaymentProvider> {

    private static final String LABEL = "label";
    private static final String TYPE = "type";

    public PaymentProviderConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentProvider.class);
    }

    @Override
    @Nonnull
    protected PaymentProvider convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Label comes first and type second, matching the constructor; both are strings, so
        // swapping them would compile and silently exchange the values.
        return new PaymentProvider(
                getString(jsonObject, LABEL),
                getString(jsonObject, TYPE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentProvider paymentProvider) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, LABEL, paymentProvider.getLabel());
        putString(jsonObject, TYPE, paymentProvider.getType());
        return jsonObject;
    }
}
