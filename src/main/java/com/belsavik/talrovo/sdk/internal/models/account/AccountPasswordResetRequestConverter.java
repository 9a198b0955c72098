/*
 * Converts between an AccountPasswordResetRequest and its broker JSON body, whose one field is the
 * username.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link AccountPasswordResetRequest} to and from its broker JSON body.
 */
public class AccountPasswordResetRequestConverter extends BrokerRequestConverter<AccountPasswordResetRequest> {

    /**
     * The only key; the login and account creation converters use the same name for their
     * username.
     */
    private static final String USERNAME = "username";

    public AccountPasswordResetRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, AccountPasswordResetRequest.class);
    }

    /**
     * Builds the request through its no-argument constructor and setter; the setter stores
     * whatever the base helper returns, including null.
     */
    @Nonnull
    @Override
    protected AccountPasswordResetRequest convertBody(@Nonnull final JSONObject body) throws JSONException {
        final AccountPasswordResetRequest request = new AccountPasswordResetRequest();
        request.setUsername(getString(body, USERNAME));
        return request;
    }

    /**
     * Writes the single username key.
     */
    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final AccountPasswordResetRequest request) throws JSONException {
        final JSONObject body = new JSONObject();
        putString(body, USERNAME, request.getUsername());
        return body;
    }
}
