/*
 * Reads and writes the body part of a TokensResponse, a single token string, and leaves the rest
 * of the broker response to BrokerResponseConverter. The two convertBody overloads each cover one
 * direction.
 */
package com.belsavik.talrovo.sdk.internal.models.token;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link TokensResponse} to and from its broker JSON body: {@code {"token": ...}}.
 */
public class TokensResponseConverter extends BrokerResponseConverter<TokensResponse> {

    private static final String TOKEN = "token";

    public TokensResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TokensResponse.class);
    }

    @Nonnull
    @Override
    protected TokensResponse convertBody(@Nonnull final JSONObject body) throws JSONException {
        return new TokensResponse(new TokensResponseBody(getString(body, TOKEN)));
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final TokensResponse response) throws JSONException {
        final JSONObject body = new JSONObject();
        // A response without a body is written as an empty JSON object instead of failing.
        if (response.getBody() != null) {
            putString(body, TOKEN, response.getBody().getToken());
        }
        return body;
    }
}
