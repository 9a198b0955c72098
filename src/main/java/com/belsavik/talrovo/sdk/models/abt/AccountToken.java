/*
 * Value object for one token on an account: three required strings, three optional strings, two
 * flags, and two required lists of entitlement summaries and passes. The constructor stores every
 * argument as given and the getters hand them back. equals and hashCode cover all ten fields, so a
 * token equals only one carrying the same entitlements and passes in the same order.
 * AccountTokensInfo groups these, holding both a list of them and a separately stored primary
 * token.
 */
package com.belsavik.talrovo.sdk.models.abt;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountToken {

    @Nonnull
    final private String tokenId;
    @Nonnull
    final private String travelEligibility;
    @Nonnull
    final private String mediaType;
    @Nullable
    final private String inventoryControlNumber;
    final private boolean linkedToStoredValue;
    final private boolean primaryTapAndRideToken;
    @Nullable
    final private String hierarchy;
    @Nullable
    final private String label;
    @Nonnull
    final private List<EntitlementSummary> entitlements;
    @Nonnull
    final private List<Pass> passes;

    public AccountToken(
            @Nonnull String tokenId,
            @Nonnull String travelEligibility,
            @Nonnull String mediaType,
            @Nullable String inventoryControlNumber,
            boolean linkedToStoredValue,
            boolean primaryTapAndRideToken,
            @Nullable String hierarchy,
            @Nullable String label,
            @Nonnull List<EntitlementSummary> entitlements,
            @Nonnull List<Pass> passes
    ) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.mediaType = mediaType;
        this.inventoryControlNumber = inventoryControlNumber;
        this.linkedToStoredValue = linkedToStoredValue;
        this.primaryTapAndRideToken = primaryTapAndRideToken;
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

    public boolean isPrimaryTapAndRideToken() {
        return primaryTapAndRideToken;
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
    public List<EntitlementSummary> getEntitlements() {
        return entitlements;
    }

    @Nonnull
    public List<Pass> getPasses() {
        return passes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountToken that = (AccountToken) o;
        // The @Nonnull fields are compared with a direct equals call, which relies on them being
        // set. The nullable inventoryControlNumber, hierarchy and label go through Objects.equals,
        // so two nulls count as equal. The cheap boolean checks come first and short-circuit
        // before the list comparisons run.
        return linkedToStoredValue == that.linkedToStoredValue
                && primaryTapAndRideToken == that.primaryTapAndRideToken
                && tokenId.equals(that.tokenId)
                && travelEligibility.equals(that.travelEligibility)
                && mediaType.equals(that.mediaType)
                && Objects.equals(inventoryControlNumber, that.inventoryControlNumber)
                && Objects.equals(hierarchy, that.hierarchy)
                && Objects.equals(label, that.label)
                && entitlements.equals(that.entitlements)
                && passes.equals(that.passes);
    }

    @Override public int hashCode() {
        return Objects.hash(tokenId, travelEligibility, mediaType, inventoryControlNumber, linkedToStoredValue, primaryTapAndRideToken, hierarchy, label,
                entitlements,
                passes
        );
    }

}
