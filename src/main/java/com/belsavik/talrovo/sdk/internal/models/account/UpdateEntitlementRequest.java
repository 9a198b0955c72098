package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import javax.annotation.Nonnull;

/**
 * Broker request to update (a new proof id) or cancel (disable) an entitlement.
 */
public class UpdateEntitlementRequest extends BrokerRequest {

    @Nonnull
    private final UpdateEntitlementRequestDetails entitlement;

    /**
     * The details object is held by reference; the converter nests it under the "entitlement" key
     * of the body.
     */
    public UpdateEntitlementRequest(@Nonnull final UpdateEntitlementRequestDetails entitlement) {
        this.entitlement = entitlement;
    }

    @Nonnull
    public UpdateEntitlementRequestDetails getEntitlement() {
        return entitlement;
    }
}
