/*
 * Converts between a CreateUserAccountResponse and its flat broker JSON body of three string keys,
 * all read and written through the base helpers.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link CreateUserAccountResponse} to and from its broker JSON body.
 */
public class CreateUserAccountResponseConverter extends BrokerResponseConverter<CreateUserAccountResponse> {

    private static final String USERNAME = "username";
    private static final String ACCOUNT_ID = "accountId";
    private static final String EMAIL_ADDRESS = "emailAddress";

    public CreateUserAccountResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, CreateUserAccountResponse.class);
    }

    @Nonnull
    @Override
    protected CreateUserAccountResponse convertBody(@Nonnull final JSONObject body) throws JSONException {
        // Arguments follow the constructor's username, accountId, emailAddress order; all three
        // are Strings, so swapping two would still compile but mix up the fields.
        return new CreateUserAccountResponse(
                getString(body, USERNAME),
                getString(body, ACCOUNT_ID),
                getString(body, EMAIL_ADDRESS));
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final CreateUserAccountResponse response) throws JSONException {
        // Writes the same three keys; an org.json JSONObject keeps no key order, so the order of
        // the puts has no effect.
        final JSONObject body = new JSONObject();
        putString(body, USERNAME, response.getUsername());
        putString(body, ACCOUNT_ID, response.getAccountId());
        putString(body, EMAIL_ADDRESS, response.getEmailAddress());
        return body;
    }
}
