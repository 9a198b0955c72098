/*
 * Describes a saved payment card: its type, expiry date, optional label, last four digits, a saved
 * token and a list of missing field names. Only the label may be null. Equals compares the label
 * with Objects.equals and dereferences the other five fields directly, so those must be set.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CardInternal {

    @Nonnull
    private final String cardType;
    /**
     * Names of the fields reported missing for this card; the list reference is kept as passed,
     * not copied.
     */
    @Nonnull
    private final List<String> missingFields;
    @Nonnull
    private final String expiryDate;
    @Nullable
    private final String label;
    @Nonnull
    private final String lastFour;
    @Nonnull
    private final String savedToken;

    /**
     * Parameter order differs from field order: missingFields is the last argument even though it
     * is the second field, so callers must pass it after the saved token.
     */
    public CardInternal(
        @Nonnull final String cardType,
        @Nonnull final String expiryDate,
        @Nullable final String label,
        @Nonnull final String lastFour,
        @Nonnull final String savedToken,
        @Nonnull final List<String> missingFields) {

        this.cardType = cardType;
        this.missingFields = missingFields;
        this.expiryDate = expiryDate;
        this.label = label;
        this.lastFour = lastFour;
        this.savedToken = savedToken;
    }

    @Nonnull
    public String getCardType() {
        return cardType;
    }

    @Nonnull
    public List<String> getMissingFields() {
        return missingFields;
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
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final CardInternal that = (CardInternal) other;

        return cardType.equals(that.cardType)
            && expiryDate.equals(that.expiryDate)
            && Objects.equals(label, that.label)
            && lastFour.equals(that.lastFour)
            && savedToken.equals(that.savedToken)
            && missingFields.equals(that.missingFields);
    }

    @Override
    public int hashCode() {
        // Objects.hash lists the fields in constructor parameter order, which does not follow the
        // field declaration order.
        return Objects.hash(cardType, expiryDate, label, lastFour, savedToken, missingFields);
    }
}
