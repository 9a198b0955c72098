/*
 * Describes an order that is ready for payment. It holds the order id, the line items, the amount
 * due and the total, the payment options on offer, and a transaction fee. It also holds origin and
 * destination stations and three journey-related id strings. The line items are copied through
 * ImmutableLists.copyOf when the object is built. Every other value is stored as given and
 * returned unchanged by its getter. Equality splits the fields into two groups: five are treated
 * as required and six as optional.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

public class FinalisedOrder {

    private final String finalisedOrderId;
    /**
     * None of the fields carry nullness annotations. Which ones may be null is shown only by how
     * equals compares them.
     */
    private final List<LineItem> lineItems;
    private final Price paymentDue;
    private final PaymentOptions availablePaymentOptions;
    private final Price totalPrice;
    private final Price transactionFee;
    private final Station originStation;
    private final Station destinationStation;
    private final String multiLegJourneyId;
    private final String previousTransferAgencyId;
    private final String nextTransferAgencyId;

    public FinalisedOrder(
            final String finalisedOrderId,
            final List<LineItem> lineItems,
            final Price paymentDue,
            final PaymentOptions availablePaymentOptions,
            final Price totalPrice,
            final Price transactionFee,
            final Station originStation,
            final Station destinationStation,
            final String multiLegJourneyId,
            final String previousTransferAgencyId,
            final String nextTransferAgencyId
    ) {
        this.finalisedOrderId = finalisedOrderId;
        // The caller's list goes through a copy helper. This is the only field not stored as the
        // exact reference passed in.
        this.lineItems = ImmutableLists.copyOf(lineItems);
        this.paymentDue = paymentDue;
        this.availablePaymentOptions = availablePaymentOptions;
        this.totalPrice = totalPrice;
        this.transactionFee = transactionFee;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    public String getFinalisedOrderId() {
        return finalisedOrderId;
    }

    public List<LineItem> getLineItems() {
        // Returns the list produced by the copy helper in the constructor, not the list the caller
        // passed in.
        return lineItems;
    }

    public Price getPaymentDue() {
        return paymentDue;
    }

    public PaymentOptions getAvailablePaymentOptions() {
        return availablePaymentOptions;
    }

    public Price getTotalPrice() {
        return totalPrice;
    }

    public Price getTransactionFee() {
        return transactionFee;
    }

    public Station getOriginStation() {
        return originStation;
    }

    public Station getDestinationStation() {
        return destinationStation;
    }

    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final FinalisedOrder that = (FinalisedOrder) o;
        // The first five comparisons call equals directly on the order id, the line items, the
        // payment options, the amount due and the total. A null in any of these on this object
        // throws NullPointerException. The remaining six go through Objects.equals, so for example
        // two orders with no transaction fee and no stations can still be equal. The comparison
        // order differs from the field order, which does not change the result.
        return finalisedOrderId.equals(that.finalisedOrderId) &&
                lineItems.equals(that.lineItems) &&
                availablePaymentOptions.equals(that.availablePaymentOptions) &&
                paymentDue.equals(that.paymentDue) &&
                totalPrice.equals(that.totalPrice) &&
                Objects.equals(transactionFee, that.transactionFee) &&
                Objects.equals(originStation, that.originStation) &&
                Objects.equals(destinationStation, that.destinationStation) &&
                Objects.equals(multiLegJourneyId, that.multiLegJourneyId) &&
                Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId) &&
                Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId);
    }

    @Override
    public int hashCode() {
        // The hash covers all eleven fields that equals checks, so equal orders always share a
        // hash code.
        return Objects.hash(
                finalisedOrderId,
                lineItems,
                availablePaymentOptions,
                paymentDue,
                totalPrice,
                transactionFee,
                originStation,
                destinationStation,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId
        );
    }

}
