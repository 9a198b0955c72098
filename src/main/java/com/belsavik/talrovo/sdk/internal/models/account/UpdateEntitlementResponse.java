package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import javax.annotation.Nullable;

/**
 * Broker response to an entitlement update: the entitlement as it is now.
 */
public class UpdateEntitlementResponse extends BrokerResponse {

    @Nullable
    private final Entitlement entitlement;

    /**
     * Nullable, so a response whose body holds no entitlement can still be built.
     */
    public UpdateEntitlementResponse(@Nullable final Entitlement entitlement) {
        this.entitlement = entitlement;
    }

    @Nullable
    public Entitlement getEntitlement() {
        return entitlement;
    }
}
