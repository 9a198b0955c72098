/*
 * Top-level result for an account's tokens, combining an optional AccountStatus, an optional
 * primary token and the full token list. Equality and hashing cover all three fields, delegating
 * to AccountStatus and AccountToken.
 */
package com.belsavik.talrovo.sdk.models.abt;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountTokensInfo {

    @Nullable
    final private AccountStatus accountStatus;
    @Nullable
    final private AccountToken primaryTapAndRideToken;
    @Nonnull
    final private List<AccountToken> tokens;

    public AccountTokensInfo(
            @Nullable AccountStatus accountStatus,
            @Nullable AccountToken primaryTapAndRideToken,
            @Nonnull List<AccountToken> tokens
    ) {
        this.accountStatus = accountStatus;
        // The primary token is kept apart from tokens. Nothing here checks that it also appears in
        // the list or that its isPrimaryTapAndRideToken flag is set.
        this.primaryTapAndRideToken = primaryTapAndRideToken;
        this.tokens = tokens;
    }

    @Nullable
    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    @Nullable
    public AccountToken getPrimaryTapAndRideToken() {
        return primaryTapAndRideToken;
    }

    @Nonnull
    public List<AccountToken> getTokens() {
        return tokens;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountTokensInfo that = (AccountTokensInfo) o;
        // Objects.equals on each field lets either nullable field be null on both sides and still
        // match.
        return Objects.equals(accountStatus, that.accountStatus)
                && Objects.equals(primaryTapAndRideToken, that.primaryTapAndRideToken)
                && Objects.equals(tokens, that.tokens);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountStatus, primaryTapAndRideToken, tokens);
    }

}
