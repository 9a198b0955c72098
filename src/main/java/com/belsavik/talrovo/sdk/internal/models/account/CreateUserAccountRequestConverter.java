/*
 * Converts between a CreateUserAccountRequest and its broker JSON body of two string keys.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link CreateUserAccountRequest} to and from its broker JSON body.
 */
public class CreateUserAccountRequestConverter extends BrokerRequestConverter<CreateUserAccountRequest> {

    /**
     * Same key names as AccountLoginRequestConverter uses, so the two bodies share field names.
     */
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";

    public CreateUserAccountRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, CreateUserAccountRequest.class);
    }

    /**
     * Reads both keys through the base helper and sets them on a fresh request; the setters store
     * null as readily as a value.
     */
    @Nonnull
    @Override
    protected CreateUserAccountRequest convertBody(@Nonnull final JSONObject body) throws JSONException {
        final CreateUserAccountRequest request = new CreateUserAccountRequest();
        request.setUsername(getString(body, USERNAME));
        request.setPassword(getString(body, PASSWORD));
        return request;
    }

    /**
     * Writes both fields back under the keys the reading overload uses.
     */
    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final CreateUserAccountRequest request) throws JSONException {
        final JSONObject body = new JSONObject();
        putString(body, USERNAME, request.getUsername());
        putString(body, PASSWORD, request.getPassword());
        return body;
    }
}
