/*
 * Collects everything a purchase payment-options response offers: the save, new-card, 3DS and
 * stored-value flags, the new-card option, saved cards, web options, stored-value and split
 * details, Apple Pay networks, the Google Pay option and cash options. The constructor passes
 * savedCards, webPaymentOptions and applePaySupportedNetworks through ImmutableLists.copyOf before
 * storing them, while cashPaymentOptions is kept as the reference given. Getters return the stored
 * values directly, and equality and hashing cover all twelve fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.WebPaymentOption;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This contains the models of the purchase payment options response.
 */
public class PaymentOptionsInternal {

    private final boolean canSave;

    /**
     * Still compared in equals and included in hashCode, so two objects that differ only in this
     * flag are unequal.
     */
    @Deprecated
    private final boolean supportsNewCards;

    private final boolean supports3ds;

    private final boolean supportsStoredValue;

    @Nullable
    private final NewCardPaymentOption newCardPaymentOption;

    @Nonnull
    private final List<Card> savedCards;

    @Nonnull
    private final List<WebPaymentOption> webPaymentOptions;

    @Nullable
    private final StoredValueInfo storedValueInfo;

    @Nullable
    private final SplitPaymentOptions splitPaymentOptions;

    @Nonnull
    private final List<String> applePaySupportedNetworks;

    @Nullable
    private final GooglePayPaymentOptionInternal googlePayPaymentOptionInternal;

    @Nonnull
    private final List<CashPaymentOptionInternal> cashPaymentOptions;

    /**
     * The nullable arguments mark parts of the response that may be absent; the list arguments are
     * declared non-null, and nothing here substitutes an empty list for a null.
     */
    public PaymentOptionsInternal(
            final boolean canSave,
            final boolean supportsNewCards,
            final boolean supports3ds,
            final boolean supportsStoredValue,
            @Nullable final NewCardPaymentOption newCardPaymentOption,
            @Nonnull final List<Card> savedCards,
            @Nonnull final List<WebPaymentOption> webPaymentOptions,
            @Nullable final StoredValueInfo storedValueInfo,
            @Nullable final SplitPaymentOptions splitPaymentOptions,
            @Nonnull final List<String> applePaySupportedNetworks,
            @Nullable final GooglePayPaymentOptionInternal googlePayPaymentOptionInternal,
            @Nonnull final List<CashPaymentOptionInternal> cashPaymentOptions) {
        this.canSave = canSave;
        this.supportsNewCards = supportsNewCards;
        this.supports3ds = supports3ds;
        this.supportsStoredValue = supportsStoredValue;
        this.newCardPaymentOption = newCardPaymentOption;
        // Whatever ImmutableLists.copyOf returns is what getSavedCards hands out, and the two
        // lists below are treated the same way.
        this.savedCards = ImmutableLists.copyOf(savedCards);
        this.webPaymentOptions = ImmutableLists.copyOf(webPaymentOptions);
        this.storedValueInfo = storedValueInfo;
        this.splitPaymentOptions = splitPaymentOptions;
        this.applePaySupportedNetworks = ImmutableLists.copyOf(applePaySupportedNetworks);
        this.googlePayPaymentOptionInternal = googlePayPaymentOptionInternal;
        // Unlike the three lists above, this one does not go through ImmutableLists.copyOf, so
        // getCashPaymentOptions returns the caller's own list and later changes to it show
        // through.
        this.cashPaymentOptions = cashPaymentOptions;
    }

    public boolean canSave() {
        return canSave;
    }

    /**
     * @return Whether a user is able to purchase with a new card.
     * @deprecated use getNewCardPaymentOption() to determine whether a new payment method is available
     * and what fields are required.
     */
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

    @Nullable
    public NewCardPaymentOption getNewCardPaymentOption() {
        return newCardPaymentOption;
    }

    @Nonnull
    public List<Card> getSavedCards() {
        return savedCards;
    }

    @Nonnull
    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    @Nullable
    public StoredValueInfo getStoredValueInfo() {
        return storedValueInfo;
    }

    @Nullable
    public SplitPaymentOptions getSplitPaymentOptions() {
        return splitPaymentOptions;
    }

    @Nonnull
    public List<String> getApplePaySupportedNetworks() {
        return applePaySupportedNetworks;
    }

    @Nullable
    public GooglePayPaymentOptionInternal getGooglePayPaymentOptionInternal() {
        return googlePayPaymentOptionInternal;
    }

    @Nonnull
    public List<CashPaymentOptionInternal> getCashPaymentOptions() {
        return cashPaymentOptions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentOptionsInternal that = (PaymentOptionsInternal) o;
        // The four flags are compared first since they are cheapest; the non-null lists use a
        // direct equals call, so each relies on the constructor having received a non-null list,
        // while nullable members go through Objects.equals.
        return supportsNewCards == that.supportsNewCards
                && supports3ds == that.supports3ds
                && supportsStoredValue == that.supportsStoredValue
                && canSave == that.canSave
                && Objects.equals(newCardPaymentOption, that.newCardPaymentOption)
                && savedCards.equals(that.savedCards)
                && webPaymentOptions.equals(that.webPaymentOptions)
                && Objects.equals(storedValueInfo, that.storedValueInfo)
                && Objects.equals(splitPaymentOptions, that.splitPaymentOptions)
                && applePaySupportedNetworks.equals(that.applePaySupportedNetworks)
                && Objects.equals(googlePayPaymentOptionInternal, that.googlePayPaymentOptionInternal)
                && cashPaymentOptions.equals(that.cashPaymentOptions);
    }

    @Override
    public int hashCode() {
        // Covers the same twelve fields as equals, so equal objects hash equally; a null member
        // adds 0 rather than failing.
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
                applePaySupportedNetworks,
                googlePayPaymentOptionInternal,
                cashPaymentOptions
        );
    }

}
