package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Status of an entitlement to restricted products, as the server reports it.
 */
public enum EntitlementStatus {
    ACTIVE,
    PENDING,
    EXPIRED,
    CANCELLED,
    REJECTED,
    UNKNOWN;

    /**
     * @param status the status string from the server or from {@link #toString()}
     * @return the status of that name, or {@link #UNKNOWN} for any other string or none
     */
    @Nonnull
    public static EntitlementStatus parse(@Nullable String status) {
        // The match is exact and case-sensitive on the constant name. A null status matches
        // nothing and gives UNKNOWN.
        for (EntitlementStatus entitlementStatus : values()) {
            if (entitlementStatus.name().equals(status)) {
                return entitlementStatus;
            }
        }
        return UNKNOWN;
    }
}
