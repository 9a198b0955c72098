/*
 * Converts between an AccountPasswordChangeRequest and its broker JSON body, using the two keys
 * below in both directions.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link AccountPasswordChangeRequest} to and from its broker JSON body.
 */
public class AccountPasswordChangeRequestConverter extends BrokerRequestConverter<AccountPasswordChangeRequest> {

    /**
     * Both overloads share these key names, so changing one stops bodies written under the old
     * name from being read.
     */
    private static final String EXISTING_PASSWORD = "existingPassword";
    private static final String NEW_PASSWORD = "newPassword";

    public AccountPasswordChangeRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, AccountPasswordChangeRequest.class);
    }

    @Nonnull
    @Override
    protected AccountPasswordChangeRequest convertBody(@Nonnull final JSONObject body) throws JSONException {
        // Uses org.json's getString rather than the base helper, so a body missing either key
        // throws JSONException instead of building a request whose non-null fields hold null.
        return new AccountPasswordChangeRequest(
                body.getString(EXISTING_PASSWORD),
                body.getString(NEW_PASSWORD));
    }

    /**
     * Writes both passwords under the same keys the reading overload requires.
     */
    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final AccountPasswordChangeRequest request) throws JSONException {
        final JSONObject body = new JSONObject();
        putString(body, EXISTING_PASSWORD, request.getExistingPassword());
        putString(body, NEW_PASSWORD, request.getNewPassword());
        return body;
    }
}
