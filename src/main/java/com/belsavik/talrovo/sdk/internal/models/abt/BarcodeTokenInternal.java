/*
 * Holds one barcode token's id, numeric issue version, eligibility, optional label and hierarchy,
 * and payload string in final fields set once. Equality and hashing cover every field, so a token
 * with a different issueVersion but otherwise identical data is a different value.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BarcodeTokenInternal {

    @Nonnull
    private final String tokenId;
    /**
     * This is a plain long with no range check, so zero or negative values are stored as given.
     */
    private final long issueVersion;
    @Nonnull
    private final String travelEligibility;
    @Nullable
    private final String label;
    @Nullable
    private final String hierarchy;
    @Nonnull
    private final String payloadData;

    public BarcodeTokenInternal(
            @Nonnull final String tokenId,
            final long issueVersion,
            @Nonnull final String travelEligibility,
            @Nullable final String label,
            @Nullable final String hierarchy,
            @Nonnull final String payloadData) {
        this.tokenId = tokenId;
        this.issueVersion = issueVersion;
        this.travelEligibility = travelEligibility;
        this.label = label;
        this.hierarchy = hierarchy;
        this.payloadData = payloadData;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    public long getIssueVersion() {
        return issueVersion;
    }

    @Nonnull
    public String getTravelEligibility() {
        return travelEligibility;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    @Nonnull
    public String getPayloadData() {
        return payloadData;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final BarcodeTokenInternal that = (BarcodeTokenInternal) o;
        // issueVersion is compared with ==; for example, versions 3 and 4 with everything else
        // equal give false.
        return issueVersion == that.issueVersion
                && tokenId.equals(that.tokenId)
                && travelEligibility.equals(that.travelEligibility)
                && Objects.equals(label, that.label)
                && Objects.equals(hierarchy, that.hierarchy)
                && payloadData.equals(that.payloadData);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes issueVersion to Long, so the hash depends on its full 64-bit value,
        // consistent with equals.
        return Objects
                .hash(tokenId, issueVersion, travelEligibility, label, hierarchy, payloadData);
    }
}
