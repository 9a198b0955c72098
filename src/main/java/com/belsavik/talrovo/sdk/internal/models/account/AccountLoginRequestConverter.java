/*
 * Converts between an AccountLoginRequest and its broker JSON body, supplying each direction
 * through the two convertBody overloads inherited from BrokerRequestConverter.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link AccountLoginRequest} to and from its broker JSON body.
 */
public class AccountLoginRequestConverter extends BrokerRequestConverter<AccountLoginRequest> {

    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";

    public AccountLoginRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, AccountLoginRequest.class);
    }

    /**
     * Builds the request with its setters, reading both fields through the base helper rather than
     * org.json's getString, which AccountPasswordChangeRequestConverter uses and which throws on a
     * missing key.
     */
    @Nonnull
    @Override
    protected AccountLoginRequest convertBody(@Nonnull final JSONObject body) throws JSONException {
        final AccountLoginRequest request = new AccountLoginRequest();
        request.setUsername(getString(body, USERNAME));
        request.setPassword(getString(body, PASSWORD));
        return request;
    }

    /**
     * Writes the two fields under the same keys the reading overload uses.
     */
    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final AccountLoginRequest request) throws JSONException {
        final JSONObject body = new JSONObject();
        putString(body, USERNAME, request.getUsername());
        putString(body, PASSWORD, request.getPassword());
        return body;
    }
}
