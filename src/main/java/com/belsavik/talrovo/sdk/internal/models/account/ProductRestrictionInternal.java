/*
 * Immutable holder for one product restriction as read from the broker: an optional id, name,
 * display name, description and entitlement length in days, plus two flags. All reference fields
 * may be null, while the two flags are primitives and so always hold a value, which
 * ProductRestrictionInternalConverter sets to false unless the JSON yields true.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import javax.annotation.Nullable;

/**
 * A product restriction an account can hold an entitlement to, as the broker sends it.
 */
public class ProductRestrictionInternal {

    @Nullable
    private final Integer id;
    @Nullable
    private final String name;
    @Nullable
    private final String displayName;
    @Nullable
    private final String description;
    /**
     * Length in days of an entitlement to this restriction, or null when the broker sent none.
     */
    @Nullable
    private final Integer entitlementDurationDays;
    /**
     * Primitive, unlike the nullable fields above, so a missing value cannot be told apart from
     * false.
     */
    private final boolean proofRequired;
    private final boolean selfServiceSignUpPermitted;

    public ProductRestrictionInternal(
            @Nullable final Integer id,
            @Nullable final String name,
            @Nullable final String displayName,
            @Nullable final String description,
            @Nullable final Integer entitlementDurationDays,
            final boolean proofRequired,
            final boolean selfServiceSignUpPermitted) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.entitlementDurationDays = entitlementDurationDays;
        this.proofRequired = proofRequired;
        this.selfServiceSignUpPermitted = selfServiceSignUpPermitted;
    }

    @Nullable
    public Integer getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public Integer getEntitlementDurationDays() {
        return entitlementDurationDays;
    }

    public boolean isProofRequired() {
        return proofRequired;
    }

    public boolean isSelfServiceSignUpPermitted() {
        return selfServiceSignUpPermitted;
    }
}
