/*
 * Mutable holder for the entitlement fields of a create request; CreateEntitlementRequestConverter
 * fills it through the setters and reads it through the getters. Each field stays null until set.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

/**
 * The entitlement asked for in a {@link CreateEntitlementRequest}.
 */
public class CreateEntitlementRequestDetails {

    private String productRestrictionName;
    /**
     * Boxed, so it can stay null when unset, unlike an int, which would default to 0.
     */
    private Integer riderTypeRestrictionId;
    private String proofId;

    public String getProductRestrictionName() {
        return productRestrictionName;
    }

    public void setProductRestrictionName(final String productRestrictionName) {
        this.productRestrictionName = productRestrictionName;
    }

    public Integer getRiderTypeRestrictionId() {
        return riderTypeRestrictionId;
    }

    public void setRiderTypeRestrictionId(final Integer riderTypeRestrictionId) {
        this.riderTypeRestrictionId = riderTypeRestrictionId;
    }

    public String getProofId() {
        return proofId;
    }

    public void setProofId(final String proofId) {
        this.proofId = proofId;
    }
}
