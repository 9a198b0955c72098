/*
 * Maps an AuthenticationToken to a JSON object with a token string and an expiry number, and back.
 * It registers itself with the JsonConverter on construction, so nested or listed tokens are found
 * by their class.
 */
package com.belsavik.talrovo.sdk.converters.authentication;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter to decode a JSONObject into an AuthenticationToken (session token and its expiry in epoch millis),
 * and back.
 */
public class AuthenticationTokenConverter extends BaseConverter<AuthenticationToken> {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRY = "expiry";

    public AuthenticationTokenConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, AuthenticationToken.class);
    }

    @Nonnull
    @Override
    protected AuthenticationToken convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Uses JSONObject's getString and getLong directly rather than the null-tolerant base
        // helpers, so a missing token or expiry key throws JSONException instead of yielding null.
        return new AuthenticationToken(
                jsonObject.getString(KEY_TOKEN),
                jsonObject.getLong(KEY_EXPIRY));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull AuthenticationToken authenticationToken)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Example: token "abc" with expiry 5000 writes as {"token":"abc","expiry":5000}; a null
        // token would be left out by putString.
        putString(jsonObject, KEY_TOKEN, authenticationToken.getToken());
        putLong(jsonObject, KEY_EXPIRY, authenticationToken.getExpiry());
        return jsonObject;
    }
}
