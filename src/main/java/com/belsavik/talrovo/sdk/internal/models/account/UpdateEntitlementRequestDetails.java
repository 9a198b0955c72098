/*
 * Holds one requested entitlement change: the entitlement's id, whether it is to be enabled, and
 * an optional proof id. UpdateEntitlementRequestConverter requires the id and the flag on read,
 * while the proof id may be null.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import javax.annotation.Nullable;

/**
 * The change asked for in an {@link UpdateEntitlementRequest}.
 */
public class UpdateEntitlementRequestDetails {

    private final int entitlementId;
    private final boolean enabled;
    @Nullable
    private final String proofId;

    public UpdateEntitlementRequestDetails(final int entitlementId, final boolean enabled, @Nullable final String proofId) {
        this.entitlementId = entitlementId;
        this.enabled = enabled;
        this.proofId = proofId;
    }

    public int getEntitlementId() {
        return entitlementId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public String getProofId() {
        return proofId;
    }
}
