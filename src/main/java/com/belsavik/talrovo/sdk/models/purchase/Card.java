/*
 * Holds a saved payment card as returned data: its type, expiry, optional label, last four digits
 * and saved token, plus three lists of field names and a map of lists keyed by string. The
 * constructor stores every argument as given, and the getters hand the same objects back. Equality
 * and hashing cover all nine fields, so two cards match only when every value, list and map
 * matches.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Card {

    @Nonnull
    private final String cardType;
    @Nonnull
    private final String expiryDate;
    @Nullable
    private final String label;
    @Nonnull
    private final String lastFour;
    @Nonnull
    private final String savedToken;
    @Nonnull
    private final List<String> requiredFields;
    @Nonnull
    private final List<String> editableFields;
    @Nonnull
    private final List<String> missingFields;
    /**
     * Unlike the other fields, this one is neither private nor final, so code in the same package
     * can reassign it after construction.
     */
    @Nonnull
    Map<String, List<String>> countriesRequiringState;

    public Card(
        @Nonnull final String cardType,
        @Nonnull final String expiryDate,
        @Nullable final String label,
        @Nonnull final String lastFour,
        @Nonnull final String savedToken,
        @Nonnull final List<String> requiredFields,
        @Nonnull final List<String> editableFields,
        @Nonnull final List<String> missingFields,
        @Nonnull final Map<String, List<String>> countriesRequiringState
    ) {
        // Arguments are stored by reference with no copying. A caller that later changes one of
        // the lists or the map it passed in changes this card too, and that also changes its
        // equality and hash.
        this.cardType = cardType;
        this.expiryDate = expiryDate;
        this.label = label;
        this.lastFour = lastFour;
        this.savedToken = savedToken;
        this.requiredFields = requiredFields;
        this.editableFields = editableFields;
        this.missingFields = missingFields;
        this.countriesRequiringState = countriesRequiringState;
    }

    @Nonnull
    public String getCardType() {
        return cardType;
    }

    @Nonnull
    public List<String> getRequiredFields() {
        return requiredFields;
    }

    @Nonnull
    public List<String> getEditableFields() {
        return editableFields;
    }

    @Nonnull
    public List<String> getMissingFields() {
        return missingFields;
    }

    @Nonnull
    public Map<String, List<String>> getCountriesRequiringState() {
        return countriesRequiringState;
    }

    @Nonnull
    public String getExpiryDate() {
        return expiryDate;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nonnull
    public String getLastFour() {
        return lastFour;
    }

    @Nonnull
    public String getSavedToken() {
        return savedToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Card card = (Card) o;

        // Only label, the one nullable field, is compared through Objects.equals. Every other
        // field is dereferenced directly, so a card built with null in one of them throws
        // NullPointerException here.
        return cardType.equals(card.cardType) &&
            expiryDate.equals(card.expiryDate) &&
            Objects.equals(label, card.label) &&
            lastFour.equals(card.lastFour) &&
            savedToken.equals(card.savedToken) &&
            requiredFields.equals(card.requiredFields) &&
            editableFields.equals(card.editableFields) &&
            missingFields.equals(card.missingFields) &&
            countriesRequiringState.equals(card.countriesRequiringState);
    }

    @Override
    public int hashCode() {
        // The hash covers the same nine fields that equals compares, so cards that are equal
        // always produce the same hash code.
        return Objects.hash(
            cardType,
            expiryDate,
            label,
            lastFour,
            savedToken,
            requiredFields,
            editableFields,
            missingFields,
            countriesRequiringState
        );
    }
}
