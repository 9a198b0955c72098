/*
 * Immutable summary of how a top-up may be paid: flags for supports3ds, canSave and Google Pay, a
 * deprecated new-card flag, an optional NewCardPaymentOption, and lists of saved cards, web
 * options and cash options. The three lists are passed through ImmutableLists.copyOf in the
 * constructor, and the getters return those results. Equality covers all eight fields, including
 * the deprecated flag, so two option sets that differ only in supportsNewCards are not equal.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.WebPaymentOption;

import java.util.List;
import java.util.Objects;

/**
 *
 * Details of the payment options available for a top up.
 *
 */
public class TopUpPaymentOptions {

    /**
     * Marked deprecated, but the constructor still sets it and it still takes part in equals and
     * hashCode, so removing it changes which instances compare equal.
     */
    @Deprecated
    private final boolean supportsNewCards;
    private final boolean supports3ds;
    private final boolean canSave;
    /**
     * The only reference field compared with Objects.equals, so it may be null, and two instances
     * with no new-card option can still be equal.
     */
    private final NewCardPaymentOption newCardPaymentOption;
    private final List<Card> savedCards;
    private final List<WebPaymentOption> webPaymentOptions;
    private final List<CashPaymentOption> cashPaymentOptions;
    private final boolean supportsGooglePay;

    public TopUpPaymentOptions(
        final boolean supportsNewCards,
        final boolean supports3ds,
        final boolean canSave,
        final NewCardPaymentOption newCardPaymentOption,
        final List<Card> savedCards,
        final List<WebPaymentOption> webPaymentOptions,
        final List<CashPaymentOption> cashPaymentOptions,
        final boolean supportsGooglePay
    ) {
        this.supportsNewCards = supportsNewCards;
        this.supports3ds = supports3ds;
        this.canSave = canSave;
        this.newCardPaymentOption = newCardPaymentOption;
        // Each list goes through ImmutableLists.copyOf, and the getters hand back these results
        // rather than the caller's lists.
        this.savedCards = ImmutableLists.copyOf(savedCards);
        this.webPaymentOptions = ImmutableLists.copyOf(webPaymentOptions);
        this.cashPaymentOptions = ImmutableLists.copyOf(cashPaymentOptions);
        this.supportsGooglePay = supportsGooglePay;
    }

    @Deprecated
    public boolean supportsNewCards() {
        return supportsNewCards;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    public boolean canSave() {
        return canSave;
    }

    public NewCardPaymentOption getNewCardPaymentOption() {
        return newCardPaymentOption;
    }

    public List<Card> getSavedCards() {
        return savedCards;
    }

    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    public List<CashPaymentOption> getCashPaymentOptions() {
        return cashPaymentOptions;
    }

    public boolean supportsGooglePay() {
        return supportsGooglePay;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TopUpPaymentOptions that = (TopUpPaymentOptions) o;
        // The primitive flags are compared first with ==, before the object comparisons that
        // follow. The lists use List.equals, so order matters: the same saved cards in a different
        // order make two option sets unequal.
        return supportsNewCards == that.supportsNewCards
            && supports3ds == that.supports3ds
            && canSave == that.canSave
            && supportsGooglePay == that.supportsGooglePay
            && Objects.equals(newCardPaymentOption, that.newCardPaymentOption)
            && savedCards.equals(that.savedCards)
            && webPaymentOptions.equals(that.webPaymentOptions)
            && cashPaymentOptions.equals(that.cashPaymentOptions);
    }

    @Override
    public int hashCode() {
        // Objects.hash autoboxes the four booleans and hashes all eight fields in the order given,
        // matching the fields that equals compares.
        return Objects.hash(supportsNewCards, supports3ds, canSave, newCardPaymentOption, savedCards, webPaymentOptions, cashPaymentOptions, supportsGooglePay);
    }
}
