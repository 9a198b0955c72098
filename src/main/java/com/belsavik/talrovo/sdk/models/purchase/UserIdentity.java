/*
 * Immutable pair of an app identifier and an optional account identifier, compared by value.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserIdentity {

    @Nonnull
    private final String appId;
    @Nullable
    private final String accountId;

    public UserIdentity(@Nonnull final String appId,
                        @Nullable final String accountId) {
        this.appId = appId;
        this.accountId = accountId;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Nullable
    public String getAccountId() {
        return accountId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UserIdentity that = (UserIdentity) o;
        // appId is compared with a direct equals call, in line with its non-null annotation, while
        // accountId goes through Objects.equals so that two null account IDs still match.
        return appId.equals(that.appId)
                && Objects.equals(accountId, that.accountId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, accountId);
    }
}
