package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import javax.annotation.Nonnull;

/**
 * Broker request to create an entitlement for the logged in account or one of its tokens.
 */
public class CreateEntitlementRequest extends BrokerRequest {

    @Nonnull
    private final CreateEntitlementRequestDetails entitlement;

    /**
     * The details are required. The converter reads them from a nested entitlement object and
     * fails when that object is missing.
     */
    public CreateEntitlementRequest(@Nonnull final CreateEntitlementRequestDetails entitlement) {
        this.entitlement = entitlement;
    }

    @Nonnull
    public CreateEntitlementRequestDetails getEntitlement() {
        return entitlement;
    }
}
