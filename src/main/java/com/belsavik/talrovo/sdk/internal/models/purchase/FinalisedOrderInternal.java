/*
 * Represents a finalised order: its id, line items, payment due, total price, the payment options
 * on offer and an optional transaction fee. It also carries optional origin and destination
 * stations, a stored-value ledger position, a multi-leg journey id, and the ids of the previous
 * and next transfer agencies. Five fields are required and seven may be null. Equals dereferences
 * the required fields directly and compares the optional ones with Objects.equals, so an object
 * built with a null required field has an equals that can throw.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FinalisedOrderInternal {
    @Nonnull
    private final String finalisedOrderId;
    /**
     * The list reference is kept as passed, with no copy, so later changes by the caller show
     * through getLineItems and affect equality and hashing.
     */
    @Nonnull
    private final List<LineItem> lineItems;
    /**
     * Stored separately from totalPrice; the two are kept and compared independently, and nothing
     * here checks how they relate.
     */
    @Nonnull
    private final Price paymentDue;
    @Nonnull
    private final PaymentOptionsInternal paymentOptions;
    @Nonnull
    private final Price totalPrice;
    /**
     * This field and the six after it are nullable. Each is compared with Objects.equals, so a
     * null on one side matches only a null on the other.
     */
    @Nullable
    private final Price transactionFee;
    @Nullable
    private final Station originStation;
    @Nullable
    private final Station destinationStation;
    @Nullable
    private final String storedValueLedgerPosition;
    @Nullable
    private final String multiLegJourneyId;
    @Nullable
    private final String previousTransferAgencyId;
    @Nullable
    private final String nextTransferAgencyId;

    /**
     * The five required arguments come first, then the seven nullable ones, in the same order as
     * the fields. Nothing is validated, so the Nonnull annotations are a precondition for callers.
     */
    public FinalisedOrderInternal(
        @Nonnull final String finalisedOrderId,
        @Nonnull final List<LineItem> lineItems,
        @Nonnull final Price paymentDue,
        @Nonnull final PaymentOptionsInternal paymentOptions,
        @Nonnull final Price totalPrice,
        @Nullable final Price transactionFee,
        @Nullable final Station originStation,
        @Nullable final Station destinationStation,
        @Nullable final String storedValueLedgerPosition,
        @Nullable final String multiLegJourneyId,
        @Nullable final String previousTransferAgencyId,
        @Nullable final String nextTransferAgencyId) {

        this.finalisedOrderId = finalisedOrderId;
        this.lineItems = lineItems;
        this.paymentDue = paymentDue;
        this.paymentOptions = paymentOptions;
        this.totalPrice = totalPrice;
        this.transactionFee = transactionFee;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.storedValueLedgerPosition = storedValueLedgerPosition;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    @Nonnull
    public String getFinalisedOrderId() {
        return finalisedOrderId;
    }

    @Nonnull
    public List<LineItem> getLineItems() {
        return lineItems;
    }

    @Nonnull
    public Price getPaymentDue() {
        return paymentDue;
    }

    @Nonnull
    public PaymentOptionsInternal getPaymentOptions() {
        return paymentOptions;
    }

    @Nonnull
    public Price getTotalPrice() {
        return totalPrice;
    }

    @Nullable
    public Price getTransactionFee() {
        return transactionFee;
    }

    @Nullable
    public Station getOriginStation() {
        return originStation;
    }

    @Nullable
    public Station getDestinationStation() {
        return destinationStation;
    }

    @Nullable
    public String getStoredValueLedgerPosition() {
        return storedValueLedgerPosition;
    }

    @Nullable
    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    @Nullable
    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    @Nullable
    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final FinalisedOrderInternal that = (FinalisedOrderInternal) other;

        // Required fields are compared first. Because the chain is joined with &&, the first
        // mismatch ends the comparison, and a null required field on this side throws
        // NullPointerException.
        return finalisedOrderId.equals(that.finalisedOrderId)
            && lineItems.equals(that.lineItems)
            && paymentDue.equals(that.paymentDue)
            && paymentOptions.equals(that.paymentOptions)
            && totalPrice.equals(that.totalPrice)
            && Objects.equals(transactionFee, that.transactionFee)
            && Objects.equals(originStation, that.originStation)
            && Objects.equals(destinationStation, that.destinationStation)
            && Objects.equals(storedValueLedgerPosition, that.storedValueLedgerPosition)
            && Objects.equals(multiLegJourneyId, that.multiLegJourneyId)
            && Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId)
            && Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts the nullable fields, treating each null as 0 in the combined hash
        // of all twelve values.
        return Objects.hash(finalisedOrderId, lineItems, paymentDue, paymentOptions, totalPrice,
            transactionFee, originStation, destinationStation, storedValueLedgerPosition,
            multiLegJourneyId, previousTransferAgencyId, nextTransferAgencyId);
    }
}
