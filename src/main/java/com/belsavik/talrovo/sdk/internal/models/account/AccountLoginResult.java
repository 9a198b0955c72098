package com.belsavik.talrovo.sdk.internal.models.account;

import javax.annotation.Nullable;

/**
 * The result part of an account login response: the reason and, when the account is assigned to another device,
 * the device switch details.
 */
public class AccountLoginResult {

    @Nullable
    private final String reason;
    @Nullable
    private final AdditionalInfo additionalInfo;

    /**
     * Both parts are optional. additionalInfo is set only when the JSON carries a nested
     * additionalInfo object.
     */
    public AccountLoginResult(@Nullable final String reason, @Nullable final AdditionalInfo additionalInfo) {
        this.reason = reason;
        this.additionalInfo = additionalInfo;
    }

    @Nullable
    public String getReason() {
        return reason;
    }

    @Nullable
    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }
}
