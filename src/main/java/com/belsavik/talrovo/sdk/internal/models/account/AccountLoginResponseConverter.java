/*
 * Reads and writes the body of a broker login reply, nesting a loginResult object that may in turn
 * hold an additionalInfo object. Each nesting level is optional: on read a missing or JSON-null
 * key becomes a null model field, and on write a null model field leaves the key out. The private
 * helpers toLoginResult and toJson handle the inner objects, so the two convertBody overloads deal
 * only with the top level.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an {@link AccountLoginResponse} (with its {@link AccountLoginResult} and {@link AdditionalInfo}) to and
 * from its broker JSON body.
 */
public class AccountLoginResponseConverter extends BrokerResponseConverter<AccountLoginResponse> {

    /**
     * The first three keys sit at the top level; REASON and ADDITIONAL_INFO belong inside
     * loginResult, and the last three inside additionalInfo.
     */
    private static final String ACCOUNT_ID = "accountId";
    private static final String USERNAME = "username";
    private static final String EMAIL_ADDRESS = "emailAddress";
    private static final String LOGIN_RESULT = "loginResult";
    private static final String REASON = "reason";
    private static final String ADDITIONAL_INFO = "additionalInfo";
    private static final String ASSIGNED_DEVICE_NAME = "assignedDeviceName";
    private static final String REMAINING_CHANGES = "remainingChanges";
    private static final String NEXT_CHANGE_AVAILABLE_IN_DAYS = "nextChangeAvailableInDays";

    public AccountLoginResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, AccountLoginResponse.class);
    }

    @Nonnull
    @Override
    protected AccountLoginResponse convertBody(@Nonnull final JSONObject body) throws JSONException {
        // org.json's isNull is true both for an absent key and for an explicit JSON null, so
        // either yields a response with no login result.
        return new AccountLoginResponse(
                getString(body, ACCOUNT_ID),
                getString(body, USERNAME),
                getString(body, EMAIL_ADDRESS),
                body.isNull(LOGIN_RESULT) ? null : toLoginResult(body.getJSONObject(LOGIN_RESULT)));
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final AccountLoginResponse response) throws JSONException {
        final JSONObject body = new JSONObject();
        putString(body, ACCOUNT_ID, response.getAccountId());
        putString(body, USERNAME, response.getUsername());
        putString(body, EMAIL_ADDRESS, response.getEmailAddress());
        // The key is left out when there is no result, and the reading overload turns that absence
        // back into a null result.
        if (response.getLoginResult() != null) {
            body.put(LOGIN_RESULT, toJson(response.getLoginResult()));
        }
        return body;
    }

    /**
     * Builds an AccountLoginResult from the loginResult object; reason is read with the base
     * helper, and additionalInfo is built only when its key holds a value.
     */
    @Nonnull
    private AccountLoginResult toLoginResult(@Nonnull final JSONObject json) throws JSONException {
        final AdditionalInfo additionalInfo;
        // Same absent-or-null rule as the top level.
        if (json.isNull(ADDITIONAL_INFO)) {
            additionalInfo = null;
        } else {
            final JSONObject infoJson = json.getJSONObject(ADDITIONAL_INFO);
            // Values are passed in the constructor's order: device name, remaining changes, then
            // days until the next change.
            additionalInfo = new AdditionalInfo(
                    getString(infoJson, ASSIGNED_DEVICE_NAME),
                    getInteger(infoJson, REMAINING_CHANGES),
                    getInteger(infoJson, NEXT_CHANGE_AVAILABLE_IN_DAYS));
        }
        return new AccountLoginResult(getString(json, REASON), additionalInfo);
    }

    /**
     * Mirror of toLoginResult: writes reason, and adds additionalInfo only when the result carries
     * one.
     */
    @Nonnull
    private JSONObject toJson(@Nonnull final AccountLoginResult loginResult) throws JSONException {
        final JSONObject json = new JSONObject();
        putString(json, REASON, loginResult.getReason());
        final AdditionalInfo additionalInfo = loginResult.getAdditionalInfo();
        if (additionalInfo != null) {
            final JSONObject infoJson = new JSONObject();
            putString(infoJson, ASSIGNED_DEVICE_NAME, additionalInfo.getAssignedDeviceName());
            putInteger(infoJson, REMAINING_CHANGES, additionalInfo.getRemainingChanges());
            putInteger(infoJson, NEXT_CHANGE_AVAILABLE_IN_DAYS, additionalInfo.getNextChangeAvailableInDays());
            // A result whose additionalInfo is null gets no additionalInfo key at all.
            json.put(ADDITIONAL_INFO, infoJson);
        }
        return json;
    }
}
