/*
 * Small value object for a barcode token: a required id and travel eligibility plus an optional
 * label, compared and hashed on all three fields.
 */
package com.belsavik.talrovo.sdk.models.abt;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BarcodeToken {

    @Nonnull
    final private String tokenId;
    @Nonnull
    final private String travelEligibility;
    @Nullable
    final private String label;

    public BarcodeToken(@Nonnull String tokenId, @Nonnull String travelEligibility, @Nullable String label) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.label = label;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    @Nonnull
    public String getTravelEligibility() {
        return travelEligibility;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BarcodeToken that = (BarcodeToken) o;
        // tokenId and travelEligibility are compared directly, relying on their @Nonnull contract.
        // The optional label uses Objects.equals, so a null label matches only another null label.
        return tokenId.equals(that.tokenId)
                && travelEligibility.equals(that.travelEligibility)
                && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tokenId, travelEligibility, label);
    }

}
