/*
 * Holds the data for entering a new card: a map from a string key to a list of strings, and a list
 * of required field names. Both are stored exactly as passed and returned as the same references,
 * so a caller that later changes the map or list it supplied also changes this object and its hash
 * code.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class NewCardPaymentOption {

    @Nonnull private final Map<String, List<String>> countriesRequiringState;
    @Nonnull private final List<String> requiredFields;

    public NewCardPaymentOption(
            @Nonnull final Map<String, List<String>> countriesRequiringState,
            @Nonnull final List<String> requiredFields) {
        this.countriesRequiringState = countriesRequiringState;
        this.requiredFields = requiredFields;
    }

    @Nonnull
    public Map<String, List<String>> getCountriesRequiringState() {
        return countriesRequiringState;
    }

    @Nonnull
    public List<String> getRequiredFields() {
        return requiredFields;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewCardPaymentOption that = (NewCardPaymentOption) o;
        // Map equality ignores entry order, but list equality needs the same elements in the same
        // order, so required fields ["a","b"] and ["b","a"] make two options unequal.
        return countriesRequiringState.equals(that.countriesRequiringState) && requiredFields.equals(that
                .requiredFields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(countriesRequiringState, requiredFields);
    }
}
