/*
 * Holds one account token's identifying strings, a stored-value flag, and its lists of
 * entitlements and passes in final fields that are set once in the constructor and read through
 * getters. equals and hashCode both cover all nine fields. Instances built from the same data
 * therefore compare equal and hash alike, which lets them serve as map keys or set members.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountTokenInternal {

    @Nonnull
    private final String tokenId;
    @Nonnull
    private final String travelEligibility;
    @Nonnull
    private final String mediaType;
    @Nullable
    private final String inventoryControlNumber;
    private final boolean linkedToStoredValue;
    @Nullable
    private final String hierarchy;
    @Nullable
    private final String label;
    /**
     * The list is assigned as passed, without a copy, so later changes through the caller's
     * reference also change the results of equals and hashCode.
     */
    @Nonnull
    private final List<Entitlement> entitlements;
    @Nonnull
    private final List<PassInternal> passes;

    public AccountTokenInternal(
            @Nonnull final String tokenId,
            @Nonnull final String travelEligibility,
            @Nonnull final String mediaType,
            @Nullable final String inventoryControlNumber,
            final boolean linkedToStoredValue,
            @Nullable final String hierarchy,
            @Nullable final String label,
            @Nonnull final List<Entitlement> entitlements,
            @Nonnull final List<PassInternal> passes) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.mediaType = mediaType;
        this.inventoryControlNumber = inventoryControlNumber;
        this.linkedToStoredValue = linkedToStoredValue;
        this.hierarchy = hierarchy;
        this.label = label;
        this.entitlements = entitlements;
        this.passes = passes;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    @Nonnull
    public String getTravelEligibility() {
        return travelEligibility;
    }

    @Nonnull
    public String getMediaType() {
        return mediaType;
    }

    @Nullable
    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    public boolean isLinkedToStoredValue() {
        return linkedToStoredValue;
    }

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nonnull
    public List<Entitlement> getEntitlements() {
        return entitlements;
    }

    @Nonnull
    public List<PassInternal> getPasses() {
        return passes;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Because this compares getClass rather than using instanceof, a subclass instance never
        // equals a plain AccountTokenInternal, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AccountTokenInternal that = (AccountTokenInternal) o;
        // Nullable fields go through Objects.equals, so two nulls match. List equality is
        // order-sensitive, so the same passes in a different order make two tokens unequal.
        return linkedToStoredValue == that.linkedToStoredValue
                && tokenId.equals(that.tokenId)
                && travelEligibility.equals(that.travelEligibility)
                && mediaType.equals(that.mediaType)
                && Objects.equals(inventoryControlNumber, that.inventoryControlNumber)
                && Objects.equals(hierarchy, that.hierarchy)
                && Objects.equals(label, that.label)
                && entitlements.equals(that.entitlements)
                && passes.equals(that.passes);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes linkedToStoredValue and hashes exactly the fields equals compares, so
        // equal tokens always give equal hash codes.
        return Objects
                .hash(tokenId, travelEligibility, mediaType, inventoryControlNumber,
                        linkedToStoredValue, hierarchy, label, entitlements, passes);
    }
}
