/*
 * Bundles the four inputs a top-up needs into one value with final fields. equals and hashCode
 * both cover all four, so two instances built from equal arguments compare equal and hash alike.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Defines all the different variables that are required for a top up.
 */
public class TopUpVariables {
    @Nonnull private final String appId;
    @Nonnull private final String accountId;
    @Nonnull private final String emailAddress;
    @Nonnull private final TopUpInfoInternal topUpInfoInternal;

    public TopUpVariables(@Nonnull
                              final String appId,
                          @Nonnull
                              final String accountId,
                          @Nonnull
                              final String emailAddress,
                          @Nonnull
                              final TopUpInfoInternal topUpInfoInternal) {
        this.appId = appId;
        this.accountId = accountId;
        this.emailAddress = emailAddress;
        this.topUpInfoInternal = topUpInfoInternal;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Nonnull
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nonnull
    public TopUpInfoInternal getTopUpInfoInternal() {
        return topUpInfoInternal;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TopUpVariables thisDetails = (TopUpVariables) o;
        // True only if all four fields are equal, checked in declaration order and stopping at the
        // first difference. The result for topUpInfoInternal depends on that type's own equals.
        return !(
            !appId.equals(thisDetails.appId)
                || !accountId.equals(thisDetails.accountId)
                || !emailAddress.equals(thisDetails.emailAddress)
                || !topUpInfoInternal.equals(thisDetails.topUpInfoInternal)
        );
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, accountId, emailAddress, topUpInfoInternal);
    }
}
