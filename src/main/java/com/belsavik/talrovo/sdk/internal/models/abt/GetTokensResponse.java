/*
 * Groups an optional account status, an optional primary tap-and-ride token and the list of tokens
 * into one object fixed at construction. Equality and hashing delegate to AccountTokenInternal for
 * the primary token and for each listed token, so two responses match only when their token data
 * matches field by field.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.models.abt.AccountStatus;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetTokensResponse {

    @Nullable
    private final AccountStatus accountStatus;
    /**
     * This is null when no primary token is supplied, and equals treats two nulls as matching.
     */
    @Nullable
    private final AccountTokenInternal primaryTapAndRideToken;
    /**
     * equals calls tokens.equals directly, so a null list would throw. Order matters, so the same
     * tokens in a different order make two responses unequal.
     */
    @Nonnull
    private final List<AccountTokenInternal> tokens;

    public GetTokensResponse(
            @Nullable final AccountStatus accountStatus,
            @Nullable final AccountTokenInternal primaryTapAndRideToken,
            @Nonnull final List<AccountTokenInternal> tokens) {
        this.accountStatus = accountStatus;
        this.primaryTapAndRideToken = primaryTapAndRideToken;
        this.tokens = tokens;
    }

    @Nullable
    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    @Nullable
    public AccountTokenInternal getPrimaryTapAndRideToken() {
        return primaryTapAndRideToken;
    }

    @Nonnull
    public List<AccountTokenInternal> getTokens() {
        return tokens;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final GetTokensResponse that = (GetTokensResponse) o;
        return Objects.equals(accountStatus, that.accountStatus)
                && Objects.equals(primaryTapAndRideToken, that.primaryTapAndRideToken)
                && tokens.equals(that.tokens);
    }

    @Override
    public int hashCode() {
        // This combines the same three fields that equals checks, relying on
        // AccountTokenInternal.hashCode for the token parts.
        return Objects.hash(accountStatus, primaryTapAndRideToken, tokens);
    }
}
