/*
 * Carries a required inventory control number and three optional strings, all fixed at
 * construction and exposed only through getters. Value equality over all four fields means two
 * instances built from the same inputs compare equal and hash alike.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AssociateSmartCardRequest {

    @Nonnull
    private final String inventoryControlNumber;
    @Nullable
    private final String verificationCode;
    @Nullable
    private final String hierarchy;
    @Nullable
    private final String label;

    public AssociateSmartCardRequest(
            @Nonnull final String inventoryControlNumber,
            @Nullable final String verificationCode,
            @Nullable final String hierarchy,
            @Nullable final String label) {
        this.inventoryControlNumber = inventoryControlNumber;
        this.verificationCode = verificationCode;
        this.hierarchy = hierarchy;
        this.label = label;
    }

    @Nonnull
    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    @Nullable
    public String getVerificationCode() {
        return verificationCode;
    }

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AssociateSmartCardRequest that = (AssociateSmartCardRequest) o;
        // inventoryControlNumber is dereferenced directly, so a null that slipped past @Nonnull
        // would throw NullPointerException here. The other three fields may be null and match only
        // another null.
        return inventoryControlNumber.equals(that.inventoryControlNumber)
                && Objects.equals(verificationCode, that.verificationCode)
                && Objects.equals(hierarchy, that.hierarchy)
                && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        // This hashes exactly the fields equals compares, keeping equal requests on equal hash
        // codes.
        return Objects
                .hash(inventoryControlNumber, verificationCode, hierarchy, label);
    }
}
