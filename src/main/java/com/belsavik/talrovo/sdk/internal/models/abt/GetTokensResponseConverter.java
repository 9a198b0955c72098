/*
 * Converts the tokens response to and from JSON. The account status and the primary tap and ride
 * token are nested objects, each converted by the converter for its own class. The token list is
 * an array of account tokens.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.abt.AccountStatus;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the ETA tokens answer, {@link GetTokensResponse}, to and from JSON.
 */
public class GetTokensResponseConverter extends BaseConverter<GetTokensResponse> {

    private static final String ACCOUNT_STATUS = "accountStatus";
    private static final String PRIMARY_TAP_AND_RIDE_TOKEN = "primaryTapAndRideToken";
    private static final String TOKENS = "tokens";

    public GetTokensResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, GetTokensResponse.class);
    }

    @Nonnull
    @Override
    protected GetTokensResponse convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Only the token list gets a fallback, a fresh empty ArrayList. The account status and
        // primary token are passed on as the getJSONObject helper returns them, with no default
        // here.
        return new GetTokensResponse(
                getJSONObject(jsonObject, ACCOUNT_STATUS, AccountStatus.class),
                getJSONObject(jsonObject, PRIMARY_TAP_AND_RIDE_TOKEN, AccountTokenInternal.class),
                getJSONArray(jsonObject, TOKENS, AccountTokenInternal.class, new ArrayList<>()));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final GetTokensResponse response) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writes the three keys that reading uses, nesting the status and primary token as objects
        // and the tokens as an array.
        putJSONObject(jsonObject, ACCOUNT_STATUS, response.getAccountStatus());
        putJSONObject(jsonObject, PRIMARY_TAP_AND_RIDE_TOKEN, response.getPrimaryTapAndRideToken());
        putJSONArray(jsonObject, TOKENS, response.getTokens());
        return jsonObject;
    }
}
