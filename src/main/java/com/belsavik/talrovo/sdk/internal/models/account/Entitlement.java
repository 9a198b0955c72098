/*
 * Value for one entitlement with ten fields, each final and set once in the constructor, exposed
 * through getters. Every field but enabled is nullable. enabled is a primitive boolean, so it is
 * always true or false. The two dates are java.util.Date objects that EntitlementConverter builds
 * from epoch milliseconds.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * An entitlement to a product restriction, as the broker and ETA send it.
 */
public class Entitlement {

    @Nullable
    private final Integer id;
    @Nullable
    private final String proofId;
    @Nullable
    private final Date creationDate;
    @Nullable
    private final Date expirationDate;
    /**
     * Primitive, unlike every other field, so there is no unknown state: EntitlementConverter
     * turns anything but a true result from its helper into false.
     */
    private final boolean enabled;
    @Nullable
    private final String productRestrictionName;
    @Nullable
    private final Integer riderTypeRestrictionId;
    @Nullable
    private final String displayName;
    @Nullable
    private final String status;
    @Nullable
    private final String displayStyle;

    /**
     * Ten arguments, several of the same type: proofId, productRestrictionName, displayName,
     * status and displayStyle are all Strings, and id and riderTypeRestrictionId are both
     * Integers, so a caller's order must match exactly or values land in the wrong field without a
     * compile error.
     */
    public Entitlement(
            @Nullable final Integer id,
            @Nullable final String proofId,
            @Nullable final Date creationDate,
            @Nullable final Date expirationDate,
            final boolean enabled,
            @Nullable final String productRestrictionName,
            @Nullable final Integer riderTypeRestrictionId,
            @Nullable final String displayName,
            @Nullable final String status,
            @Nullable final String displayStyle) {
        this.id = id;
        this.proofId = proofId;
        this.creationDate = creationDate;
        this.expirationDate = expirationDate;
        this.enabled = enabled;
        this.productRestrictionName = productRestrictionName;
        this.riderTypeRestrictionId = riderTypeRestrictionId;
        this.displayName = displayName;
        this.status = status;
        this.displayStyle = displayStyle;
    }

    @Nullable
    public Integer getId() {
        return id;
    }

    @Nullable
    public String getProofId() {
        return proofId;
    }

    @Nullable
    public Date getCreationDate() {
        return creationDate;
    }

    @Nullable
    public Date getExpirationDate() {
        return expirationDate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public String getProductRestrictionName() {
        return productRestrictionName;
    }

    @Nullable
    public Integer getRiderTypeRestrictionId() {
        return riderTypeRestrictionId;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public String getDisplayStyle() {
        return displayStyle;
    }
}
