/*
 * Describes the ways of paying that are available: flags for canSave, new cards, supports3ds and
 * stored value, plus the new-card option, saved cards, web payment options, stored-value info,
 * split payment options and a GooglePayPaymentOption. Every value is set once in the constructor
 * and read through getters, and equality covers all ten fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class PaymentOptions {

    private final boolean canSave;
    /**
     * Deprecated but still stored, compared in equals and hashed, so two options that differ only
     * in this flag are unequal.
     */
    @Deprecated private final boolean supportsNewCards;
    private final boolean supports3ds;
    private final boolean supportsStoredValue;

    /**
     * Has no nullability annotation; equals and hashCode treat it, storedValueInfo,
     * splitPaymentOptions and googlePayPaymentOption as possibly null.
     */
    private final NewCardPaymentOption newCardPaymentOption;

    private final List<Card> savedCards;
    private final List<WebPaymentOption> webPaymentOptions;
    private final StoredValueInfo storedValueInfo;
    private final SplitPaymentOptions splitPaymentOptions;
    private final GooglePayPaymentOption googlePayPaymentOption;

    public PaymentOptions(
            final boolean canSave,
            final boolean supportsNewCards,
            final boolean supports3ds,
            final boolean supportsStoredValue,
            final NewCardPaymentOption newCardPaymentOption,
            final List<Card> savedCards,
            final List<WebPaymentOption> webPaymentOptions,
            final StoredValueInfo storedValueInfo,
            final SplitPaymentOptions splitPaymentOptions,
            final GooglePayPaymentOption googlePayPaymentOption
    ) {
        this.canSave = canSave;
        this.supportsNewCards = supportsNewCards;
        this.supports3ds = supports3ds;
        this.supportsStoredValue = supportsStoredValue;
        this.newCardPaymentOption = newCardPaymentOption;
        // Both lists pass through ImmutableLists.copyOf. equals then calls savedCards.equals and
        // webPaymentOptions.equals directly, so these two must end up non-null.
        this.savedCards = ImmutableLists.copyOf(savedCards);
        this.webPaymentOptions = ImmutableLists.copyOf(webPaymentOptions);
        this.storedValueInfo = storedValueInfo;
        this.splitPaymentOptions = splitPaymentOptions;
        this.googlePayPaymentOption = googlePayPaymentOption;
    }

    public boolean canSave() {
        return canSave;
    }

    @Deprecated
    public boolean supportsNewCards() {
        return supportsNewCards;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    public boolean supportsStoredValue() {
        return supportsStoredValue;
    }

    public NewCardPaymentOption getNewCardPaymentOption() {
        return newCardPaymentOption;
    }

    /**
     * Returns the stored list, the one that ImmutableLists.copyOf produced, not a separate list
     * for each call.
     */
    public List<Card> getSavedCards() {
        return savedCards;
    }

    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    public StoredValueInfo getStoredValueInfo() {
        return storedValueInfo;
    }

    public SplitPaymentOptions getSplitPaymentOptions() {
        return splitPaymentOptions;
    }

    public GooglePayPaymentOption getGooglePayPaymentOption() {
        return googlePayPaymentOption;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PaymentOptions that = (PaymentOptions) o;
        // Lists compare in element order, so the same saved cards in a different order make two
        // options unequal.
        return supportsNewCards == that.supportsNewCards &&
                supports3ds == that.supports3ds &&
                supportsStoredValue == that.supportsStoredValue &&
                canSave == that.canSave &&
                Objects.equals(newCardPaymentOption, that.newCardPaymentOption) &&
                savedCards.equals(that.savedCards) &&
                webPaymentOptions.equals(that.webPaymentOptions) &&
                Objects.equals(storedValueInfo, that.storedValueInfo) &&
                Objects.equals(splitPaymentOptions, that.splitPaymentOptions) &&
                Objects.equals(googlePayPaymentOption, that.googlePayPaymentOption);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal options always share a hash
        // code.
        return Objects.hash(
                supportsNewCards,
                supports3ds,
                supportsStoredValue,
                canSave,
                newCardPaymentOption,
                savedCards,
                webPaymentOptions,
                storedValueInfo,
                splitPaymentOptions,
                googlePayPaymentOption
        );
    }
}
