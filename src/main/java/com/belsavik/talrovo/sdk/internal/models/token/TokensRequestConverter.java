/*
 * Reads and writes only the body part of a TokensRequest and leaves the broker request envelope to
 * BrokerRequestConverter. The two convertBody overloads each supply one direction.
 */
package com.belsavik.talrovo.sdk.internal.models.token;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link TokensRequest} to and from its broker JSON body: {@code {"clientSessionId": ...}}.
 */
public class TokensRequestConverter extends BrokerRequestConverter<TokensRequest> {

    private static final String CLIENT_SESSION_ID = "clientSessionId";

    public TokensRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TokensRequest.class);
    }

    @Nonnull
    @Override
    protected TokensRequest convertBody(@Nonnull final JSONObject body) throws JSONException {
        // Wraps the id first in TokensRequestBody, then in TokensRequest, whose body getter the
        // write side reads back.
        return new TokensRequest(new TokensRequestBody(getString(body, CLIENT_SESSION_ID)));
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final TokensRequest request) throws JSONException {
        final JSONObject body = new JSONObject();
        // Assumes the request has a body; a null body throws NullPointerException here.
        putString(body, CLIENT_SESSION_ID, request.getBody().getClientSessionId());
        return body;
    }
}
