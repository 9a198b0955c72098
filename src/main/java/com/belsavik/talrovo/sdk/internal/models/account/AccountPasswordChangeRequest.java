/*
 * Carries the current and new password for a broker password change; both are set once in the
 * constructor and annotated non-null.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import javax.annotation.Nonnull;

/**
 * Broker request to change the logged in account's password.
 */
public class AccountPasswordChangeRequest extends BrokerRequest {

    @Nonnull
    private final String existingPassword;
    @Nonnull
    private final String newPassword;

    /**
     * The converter fills both arguments with org.json's getString, so a parsed request always
     * reaches here with both values present.
     */
    public AccountPasswordChangeRequest(@Nonnull final String existingPassword, @Nonnull final String newPassword) {
        this.existingPassword = existingPassword;
        this.newPassword = newPassword;
    }

    @Nonnull
    public String getExistingPassword() {
        return existingPassword;
    }

    @Nonnull
    public String getNewPassword() {
        return newPassword;
    }
}
