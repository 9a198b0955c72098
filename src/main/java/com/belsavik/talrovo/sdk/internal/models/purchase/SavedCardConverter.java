/*
 * Converts a SavedCard, a card token plus a security code, to and from a JSONObject under the keys
 * token and securityCode.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a saved card payment (the card's token and security code) to and from JSON.
 */
public class SavedCardConverter extends BaseConverter<SavedCard> {

    private static final String TOKEN = "token";
    private static final String SECURITY_CODE = "securityCode";

    public SavedCardConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, SavedCard.class);
    }

    @Override
    @Nonnull
    protected SavedCard convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Token first and security code second, matching the SavedCard constructor; both are
        // strings, so swapping them would compile and exchange the values.
        return new SavedCard(
                getString(jsonObject, TOKEN),
                getString(jsonObject, SECURITY_CODE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final SavedCard savedCard) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, TOKEN, savedCard.getToken());
        putString(jsonObject, SECURITY_CODE, savedCard.getSecurityCode());
        return jsonObject;
    }
}
