/*
 * Value object summarising one entitlement: a required id, restriction name and status, an enabled
 * flag, and optional proof id, dates, restriction id, display name and display style. AccountToken
 * carries lists of these. The two date getters return the result of CopyUtils.nullableCopyOf
 * rather than the stored field, while every other getter returns its field directly. equals and
 * hashCode cover all ten fields.
 */
package com.belsavik.talrovo.sdk.models.account;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class EntitlementSummary {

    @Nonnull
    final private Integer entitlementId;
    @Nullable
    final private String proofId;
    @Nullable
    final private Date creationDate;
    @Nullable
    final private Date expirationDate;
    final private boolean enabled;
    @Nonnull
    final private String productRestrictionName;
    @Nullable
    final private Integer productRestrictionId;
    @Nullable
    final private String displayName;
    @Nonnull
    final private EntitlementStatus status;
    @Nullable
    final private String displayStyle;

    /**
     * entitlementId and productRestrictionId are both Integer, and creationDate and expirationDate
     * are both Date, so swapped arguments compile. Among these, only productRestrictionId and the
     * two dates may be null.
     */
    public EntitlementSummary(
            @Nonnull Integer entitlementId,
            @Nullable String proofId,
            @Nullable Date creationDate,
            @Nullable Date expirationDate,
            boolean enabled,
            @Nonnull String productRestrictionName,
            @Nullable Integer productRestrictionId,
            @Nullable String displayName,
            @Nonnull EntitlementStatus status,
            @Nullable String displayStyle
    ) {
        this.entitlementId = entitlementId;
        this.proofId = proofId;
        this.creationDate = creationDate;
        this.expirationDate = expirationDate;
        this.enabled = enabled;
        this.productRestrictionName = productRestrictionName;
        this.productRestrictionId = productRestrictionId;
        this.displayName = displayName;
        this.status = status;
        this.displayStyle = displayStyle;
    }

    @Nonnull
    public Integer getEntitlementId() {
        return entitlementId;
    }

    @Nullable
    public String getProofId() {
        return proofId;
    }

    @Nullable
    public Date getCreationDate() {
        // Returns the value of CopyUtils.nullableCopyOf applied to the stored date, not the field
        // itself. getExpirationDate below works the same way.
        return CopyUtils.nullableCopyOf(creationDate);
    }

    @Nullable
    public Date getExpirationDate() {
        return CopyUtils.nullableCopyOf(expirationDate);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Nonnull
    public String getProductRestrictionName() {
        return productRestrictionName;
    }

    @Nullable
    public Integer getProductRestrictionId() {
        return productRestrictionId;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nonnull
    public EntitlementStatus getStatus() {
        return status;
    }

    @Nullable
    public String getDisplayStyle() {
        return displayStyle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EntitlementSummary that = (EntitlementSummary) o;
        // entitlementId is an Integer compared with equals, not ==, because == on boxed values
        // compares references and matches value equality only within the small cached range.
        // status is compared by identity.
        return enabled == that.enabled
                && entitlementId.equals(that.entitlementId)
                && Objects.equals(proofId, that.proofId)
                && Objects.equals(creationDate, that.creationDate)
                && Objects.equals(expirationDate, that.expirationDate)
                && productRestrictionName.equals(that.productRestrictionName)
                && Objects.equals(productRestrictionId, that.productRestrictionId)
                && Objects.equals(displayName, that.displayName)
                && status == that.status
                && Objects.equals(displayStyle, that.displayStyle);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes enabled and folds in all ten fields in a fixed order, matching the
        // fields that equals compares.
        return Objects.hash(entitlementId, proofId, creationDate, expirationDate, enabled, productRestrictionName, productRestrictionId, displayName, status,
                displayStyle
        );
    }

}
