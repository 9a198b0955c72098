package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Outcome of an account login, from the reason the server gives.
 */
public enum LoginResult {
    SUCCESS,
    FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE,
    FAILED;

    /**
     * @param reason the login reason from the server response
     * @return the result of that name, or {@link #FAILED} for any other reason or none
     */
    @Nonnull
    public static LoginResult parse(@Nullable String reason) {
        // The match is exact and case-sensitive. A null reason, or one this enum does not know,
        // counts as FAILED.
        for (LoginResult result : values()) {
            if (result.name().equals(reason)) {
                return result;
            }
        }
        return FAILED;
    }
}
