/*
 * Value object describing a product restriction: required name and display name, optional id,
 * description and entitlement duration in days, and two flags for proof and self-service sign-up.
 * The constructor stores its arguments and the getters return them unchanged. equals and hashCode
 * cover all seven fields.
 */
package com.belsavik.talrovo.sdk.models.account;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ProductRestriction {

    @Nullable
    final private Integer productRestrictionId;
    @Nonnull
    final private String name;
    @Nonnull
    final private String displayName;
    @Nullable
    final private String productRestrictionDescription;
    @Nullable
    final private Integer entitlementDurationDays;
    final private boolean proofRequired;
    final private boolean selfServiceSignUpPermitted;

    /**
     * The last argument, named selfServicedSignUpPermitted, fills the selfServiceSignUpPermitted
     * field. It follows proofRequired, and since both are boolean, a swapped pair compiles
     * silently. Likewise, productRestrictionId and entitlementDurationDays are both nullable
     * Integer.
     */
    public ProductRestriction(@Nullable Integer productRestrictionId,
                              @Nonnull String name,
                              @Nonnull String displayName,
                              @Nullable String productRestrictionDescription,
                              @Nullable Integer entitlementDurationDays,
                              boolean proofRequired,
                              boolean selfServicedSignUpPermitted
    ) {
        this.productRestrictionId = productRestrictionId;
        this.name = name;
        this.displayName = displayName;
        this.productRestrictionDescription = productRestrictionDescription;
        this.entitlementDurationDays = entitlementDurationDays;
        this.proofRequired = proofRequired;
        this.selfServiceSignUpPermitted = selfServicedSignUpPermitted;
    }

    @Nullable
    public Integer getProductRestrictionId() {
        return productRestrictionId;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getProductRestrictionDescription() {
        return productRestrictionDescription;
    }

    /**
     * Null when no duration is set; because it is a boxed Integer, unboxing it into an int without
     * a null check throws NullPointerException.
     */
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProductRestriction that = (ProductRestriction) o;
        // The flags compare first and short-circuit. The nullable Integers use Objects.equals, so
        // boxed values are compared by value and two nulls match. name and displayName rely on
        // their @Nonnull contract.
        return proofRequired == that.proofRequired
                && selfServiceSignUpPermitted == that.selfServiceSignUpPermitted && Objects.equals(productRestrictionId, that.productRestrictionId)
                && name.equals(that.name)
                && displayName.equals(that.displayName)
                && Objects.equals(productRestrictionDescription, that.productRestrictionDescription)
                && Objects.equals(entitlementDurationDays, that.entitlementDurationDays);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                productRestrictionId, name, displayName, productRestrictionDescription, entitlementDurationDays, proofRequired, selfServiceSignUpPermitted);
    }

}
