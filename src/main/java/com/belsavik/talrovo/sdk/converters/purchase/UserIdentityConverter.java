/*
 * Maps a UserIdentity to a flat JSON object with two string fields, "appId" and "accountId", and
 * builds one back from such an object. Reading and writing use the same two keys, so a model that
 * is written out reads back into the same pair of values. Each field goes through the getString
 * and putString helpers of BaseConverter.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter to decode a JSONObject into a UserIdentity model, and back.
 */
public class UserIdentityConverter extends BaseConverter<UserIdentity> {
    /**
     * Both directions share these keys, so renaming one changes the JSON format. JSON written with
     * the old name then no longer carries the key this code looks up.
     */
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_ACCOUNT_ID = "accountId";

    /**
     * The constructor is package-private, so only code in this package can create the converter.
     * It hands the shared JsonConverter and the model class to the base converter.
     */
    UserIdentityConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, UserIdentity.class);
    }

    @Nonnull
    @Override
    protected UserIdentity convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        return new UserIdentity(
                getString(jsonObject, KEY_APP_ID),
                getString(jsonObject, KEY_ACCOUNT_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull UserIdentity userIdentity) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_APP_ID, userIdentity.getAppId());
        putString(jsonObject, KEY_ACCOUNT_ID, userIdentity.getAccountId());
        return jsonObject;
    }
}
