/*
 * Maps PaymentOptionSubitem to and from a JSON object of nine keys, read and written in the same
 * order through the BaseConverter helpers: six strings, a supports3ds flag, and lowerLimit and
 * upperLimit as longs. Unlike PaymentOptionConverter, no key is read with a throwing org.json
 * getter, so nothing here requires a key beyond what the helpers themselves enforce.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an item of a payment option (a web payment or a cash payment) to and from JSON.
 */
public class PaymentOptionSubitemConverter extends BaseConverter<PaymentOptionSubitem> {

    /**
     * Each key serves both directions and must match the JSON field name exactly.
     */
    private static final String LABEL = "label";
    private static final String SESSION_ID = "sessionId";
    private static final String SUPPORTS3DS = "supports3ds";
    private static final String TYPE = "type";
    private static final String URL = "url";
    private static final String BILLER_ID = "billerId";
    private static final String UPC = "upc";
    private static final String LOWER_LIMIT = "lowerLimit";
    private static final String UPPER_LIMIT = "upperLimit";

    public PaymentOptionSubitemConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentOptionSubitem.class);
    }

    @Override
    @Nonnull
    protected PaymentOptionSubitem convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Argument order must follow the constructor: label, session id, flag, type, url, biller
        // id, upc, lower limit, upper limit. The four strings type, url, billerId and upc sit in a
        // row, so swapping two of them would compile and silently mix the fields.
        // Boolean.TRUE.equals turns a null or false result from getBoolean into false.
        return new PaymentOptionSubitem(
                getString(jsonObject, LABEL),
                getString(jsonObject, SESSION_ID),
                Boolean.TRUE.equals(getBoolean(jsonObject, SUPPORTS3DS)),
                getString(jsonObject, TYPE),
                getString(jsonObject, URL),
                getString(jsonObject, BILLER_ID),
                getString(jsonObject, UPC),
                getLong(jsonObject, LOWER_LIMIT),
                getLong(jsonObject, UPPER_LIMIT));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentOptionSubitem paymentOptionSubitem) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Values are written in the same key order they are read, which keeps the two methods easy
        // to check against each other.
        putString(jsonObject, LABEL, paymentOptionSubitem.getLabel());
        putString(jsonObject, SESSION_ID, paymentOptionSubitem.getSessionId());
        putBoolean(jsonObject, SUPPORTS3DS, paymentOptionSubitem.supports3ds());
        putString(jsonObject, TYPE, paymentOptionSubitem.getType());
        putString(jsonObject, URL, paymentOptionSubitem.getUrl());
        putString(jsonObject, BILLER_ID, paymentOptionSubitem.getBillerId());
        putString(jsonObject, UPC, paymentOptionSubitem.getUpc());
        // The limits are handed to putLong as the model returns them and read back with getLong
        // under the same keys, so a round trip keeps them as longs.
        putLong(jsonObject, LOWER_LIMIT, paymentOptionSubitem.getLowerLimit());
        putLong(jsonObject, UPPER_LIMIT, paymentOptionSubitem.getUpperLimit());
        return jsonObject;
    }
}
