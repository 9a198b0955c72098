/*
 * Holds the list of entitlements parsed from a broker response body, as built by
 * EntitlementResponseConverter; the list is stored and returned as the same instance it was given,
 * with no copy or check.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Broker response listing the logged in account's entitlements.
 */
public class EntitlementResponse extends BrokerResponse {

    @Nonnull
    private final List<Entitlement> entitlements;

    public EntitlementResponse(@Nonnull final List<Entitlement> entitlements) {
        this.entitlements = entitlements;
    }

    @Nonnull
    public List<Entitlement> getEntitlements() {
        return entitlements;
    }
}
