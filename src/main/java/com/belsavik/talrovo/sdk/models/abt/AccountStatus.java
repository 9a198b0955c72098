/*
 * Value object whose six final fields are set once in the constructor and read through getters. It
 * holds two string lists, two boolean flags and two int counters describing what an account may
 * still do with its tokens. Equality and hashing cover all six fields, so two statuses built from
 * the same data compare equal and can serve as map keys.
 */
package com.belsavik.talrovo.sdk.models.abt;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class AccountStatus {

    @Nonnull
    final private List<String> availableHierarchyTypes;
    @Nonnull
    final private List<String> usedLabels;
    final private boolean canEnrolBarcode;
    final private boolean isLabelRequired;
    final private int remainingSecondaryTokens;
    final private int maximumSecondaryTokens;

    /**
     * The two booleans are next to each other in the argument list, and so are the two ints, so
     * swapping either pair compiles silently. Remaining comes before maximum, and nothing here
     * checks that remaining stays within maximum.
     */
    public AccountStatus(
            @Nonnull List<String> availableHierarchyTypes,
            @Nonnull List<String> usedLabels,
            boolean canEnrolBarcode,
            boolean isLabelRequired,
            int remainingSecondaryTokens,
            int maximumSecondaryTokens
    ) {
        this.availableHierarchyTypes = availableHierarchyTypes;
        this.usedLabels = usedLabels;
        this.canEnrolBarcode = canEnrolBarcode;
        this.isLabelRequired = isLabelRequired;
        this.remainingSecondaryTokens = remainingSecondaryTokens;
        this.maximumSecondaryTokens = maximumSecondaryTokens;
    }

    @Nonnull
    public List<String> getAvailableHierarchyTypes() {
        return availableHierarchyTypes;
    }

    @Nonnull
    public List<String> getUsedLabels() {
        return usedLabels;
    }

    public boolean canEnrolBarcode() {
        return canEnrolBarcode;
    }

    public boolean isLabelRequired() {
        return isLabelRequired;
    }

    public int getRemainingSecondaryTokens() {
        return remainingSecondaryTokens;
    }

    public int getMaximumSecondaryTokens() {
        return maximumSecondaryTokens;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountStatus that = (AccountStatus) o;
        // Lists compare element by element in order, so the same labels in a different order make
        // two statuses unequal.
        return Objects.equals(availableHierarchyTypes, that.availableHierarchyTypes)
                && Objects.equals(usedLabels, that.usedLabels)
                && canEnrolBarcode == that.canEnrolBarcode
                && isLabelRequired == that.isLabelRequired
                && remainingSecondaryTokens == that.remainingSecondaryTokens
                && maximumSecondaryTokens == that.maximumSecondaryTokens;
    }

    @Override
    public int hashCode() {
        return Objects.hash(availableHierarchyTypes, usedLabels, canEnrolBarcode, isLabelRequired, remainingSecondaryTokens, maximumSecondaryTokens);
    }

}
