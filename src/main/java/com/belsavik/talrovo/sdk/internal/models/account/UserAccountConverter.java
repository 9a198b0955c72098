/*
 * Turns the logged in UserAccount into a flat JSON object of three strings and back.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the logged in {@link UserAccount} to and from the JSON kept in the account file.
 */
public class UserAccountConverter extends BaseConverter<UserAccount> {

    private static final String USERNAME = "username";
    private static final String ACCOUNT_ID = "accountId";
    private static final String EMAIL_ADDRESS = "emailAddress";

    public UserAccountConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, UserAccount.class);
    }

    @Nonnull
    @Override
    protected UserAccount convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Username and account id are read with org.json's getString, which throws JSONException
        // when the key is absent, so a stored account lacking either fails to load; the email
        // address uses the base converter's getter and is passed on as it comes, null included.
        return new UserAccount(
                jsonObject.getString(USERNAME),
                jsonObject.getString(ACCOUNT_ID),
                getString(jsonObject, EMAIL_ADDRESS));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final UserAccount userAccount) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // All three fields are written with putString under the same keys the reader uses.
        putString(jsonObject, USERNAME, userAccount.getUsername());
        putString(jsonObject, ACCOUNT_ID, userAccount.getAccountId());
        putString(jsonObject, EMAIL_ADDRESS, userAccount.getEmailAddress());
        return jsonObject;
    }
}
