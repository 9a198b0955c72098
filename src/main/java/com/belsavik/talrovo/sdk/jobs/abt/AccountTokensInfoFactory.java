/*
 * Combines the account status, the primary tap-and-ride token and the full token list from one
 * response into an AccountTokensInfo.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import javax.annotation.Nonnull;

public class AccountTokensInfoFactory {

    @Nonnull
    private final AccountTokenFactory accountTokenFactory;

    @Nonnull
    private final AccountTokenListFactory accountTokenListFactory;

    public AccountTokensInfoFactory(
            @Nonnull final AccountTokenFactory accountTokenFactory,
            @Nonnull final AccountTokenListFactory accountTokenListFactory
    ) {
        this.accountTokenFactory = accountTokenFactory;
        this.accountTokenListFactory = accountTokenListFactory;
    }

    /**
     * The primary token appears twice: standalone, forced primary, or null when absent, and again
     * inside the list, where it is flagged primary by id.
     */
    @Nonnull
    AccountTokensInfo create(
            @Nonnull final GetTokensResponse response
    ) {
        return new AccountTokensInfo(
                response.getAccountStatus(),
                accountTokenFactory.create(response.getPrimaryTapAndRideToken(), true),
                accountTokenListFactory.create(response)
        );
    }
}
