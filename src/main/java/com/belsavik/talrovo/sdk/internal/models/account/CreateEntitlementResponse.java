/*
 * Wraps the Entitlement returned for a create request; the field is set once and annotated
 * nullable, so callers must check it.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import javax.annotation.Nullable;

/**
 * Broker response to an entitlement creation: the created entitlement.
 */
public class CreateEntitlementResponse extends BrokerResponse {

    @Nullable
    private final Entitlement entitlement;

    public CreateEntitlementResponse(@Nullable final Entitlement entitlement) {
        this.entitlement = entitlement;
    }

    @Nullable
    public Entitlement getEntitlement() {
        return entitlement;
    }
}
