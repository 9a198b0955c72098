/*
 * Converts one internal account token into the public AccountToken. It copies its plain fields and
 * delegates entitlements and passes to their own factories. The caller supplies the primary flag
 * because the internal token does not carry it.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import javax.annotation.Nullable;

public class AccountTokenFactory {

    private final EntitlementSummaryFactory entitlementSummaryFactory;
    private final PassFactory passFactory;

    public AccountTokenFactory(
            final EntitlementSummaryFactory entitlementSummaryFactory,
            final PassFactory passFactory
    ) {
        this.entitlementSummaryFactory = entitlementSummaryFactory;
        this.passFactory = passFactory;
    }

    /**
     * Returns null for null input, so a missing primary token in a response stays null instead of
     * failing. Otherwise the result has isPrimary exactly as passed, whatever the token data says.
     */
    @Nullable
    AccountToken create(
            @Nullable final AccountTokenInternal accountTokenInternal,
            final boolean isPrimary
    ) {
        if (accountTokenInternal == null) {
            return null;
        }

        return new AccountToken(
                accountTokenInternal.getTokenId(),
                accountTokenInternal.getTravelEligibility(),
                accountTokenInternal.getMediaType(),
                accountTokenInternal.getInventoryControlNumber(),
                accountTokenInternal.isLinkedToStoredValue(),
                isPrimary,
                accountTokenInternal.getHierarchy(),
                accountTokenInternal.getLabel(),
                entitlementSummaryFactory.create(accountTokenInternal.getEntitlements()),
                passFactory.create(accountTokenInternal.getPasses())
        );
    }
}
