/*
 * Builds the public token list from a tokens response. It keeps the response's order and marks an
 * entry primary when its id matches the response's primary tap-and-ride token.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountTokenListFactory {

    @Nonnull
    private final AccountTokenFactory accountTokenFactory;

    public AccountTokenListFactory(
            @Nonnull final AccountTokenFactory accountTokenFactory
    ) {
        this.accountTokenFactory = accountTokenFactory;
    }

    @Nonnull
    List<AccountToken> create(
            @Nonnull final GetTokensResponse response
    ) {
        // Read once before the loop so every entry is compared against the same primary token.
        final AccountTokenInternal primaryTapAndRideToken = response.getPrimaryTapAndRideToken();

        final List<AccountToken> tokens = new ArrayList<>();
        // Each response token produces exactly one entry, so the result has the same size and
        // order as getTokens(). An empty response gives an empty list.
        for (final AccountTokenInternal accountTokenInternal : response.getTokens()) {
            tokens.add(
                    accountTokenFactory.create(
                            accountTokenInternal,
                            isPrimaryTapAndRideToken(primaryTapAndRideToken, accountTokenInternal)
                    )
            );
        }
        return tokens;
    }

    /**
     * Matches on token id rather than object identity, because the primary token is a separate
     * object in the response. With no primary token, every entry gets false.
     */
    private boolean isPrimaryTapAndRideToken(
            @Nullable final AccountTokenInternal primaryTapAndRideToken,
            @Nonnull final AccountTokenInternal accountTokenInternal
    ) {
        if (primaryTapAndRideToken == null) {
            return false;
        }

        return primaryTapAndRideToken.getTokenId().equals(accountTokenInternal.getTokenId());
    }
}
