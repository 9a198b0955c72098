/*
 * Bundles what a payment request needs about the products being bought: the order items plus an
 * optional origin id, destination id, rider email address, effective purchase date, multi-leg
 * journey id and neighbouring transfer agency ids. Every field is final and set in the
 * constructor, and two instances compare by value.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PaymentProducts {

    @Nullable private final Integer originId;
    @Nullable private final Integer destinationId;
    @Nullable private final String riderEmailAddress;
    /**
     * Boxed so it can be absent; Objects.equals compares the numeric values, not object identity.
     */
    @Nullable private final Long effectivePurchaseDateUtc;
    @Nullable private final String multiLegJourneyId;
    @Nullable private final String previousTransferAgencyId;
    @Nullable private final String nextTransferAgencyId;
    @Nonnull private final List<OrderItem> orderItems;

    /**
     * The parameter order differs from the field order: orderItems comes third, before
     * riderEmailAddress, so positional callers must follow this list, not the field declarations.
     */
    public PaymentProducts(
            @Nullable final Integer originId,
            @Nullable final Integer destinationId,
            @Nonnull final List<OrderItem> orderItems,
            @Nullable final String riderEmailAddress,
            @Nullable final Long effectivePurchaseDateUtc,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId
    ) {
        this.originId = originId;
        this.destinationId = destinationId;
        // Passes through ImmutableLists.copyOf. equals relies on the result being non-null and on
        // OrderItem.equals, which matches items field by field, in list order.
        this.orderItems = ImmutableLists.copyOf(orderItems);
        this.riderEmailAddress = riderEmailAddress;
        this.effectivePurchaseDateUtc = effectivePurchaseDateUtc;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    @Nullable
    public Integer getOriginId() {
        return originId;
    }

    @Nullable
    public Integer getDestinationId() {
        return destinationId;
    }

    @Nonnull
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    @Nullable
    public String getRiderEmailAddress() {
        return riderEmailAddress;
    }

    @Nullable
    public Long getEffectivePurchaseDateUtc() {
        return effectivePurchaseDateUtc;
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
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PaymentProducts that = (PaymentProducts) o;
        // Every field except orderItems may be null, so all the others go through Objects.equals;
        // two instances whose email addresses are both null match on that field.
        return Objects.equals(effectivePurchaseDateUtc, that.effectivePurchaseDateUtc) &&
                Objects.equals(destinationId, that.destinationId) &&
                orderItems.equals(that.orderItems) &&
                Objects.equals(originId, that.originId) &&
                Objects.equals(riderEmailAddress, that.riderEmailAddress) &&
                Objects.equals(multiLegJourneyId, that.multiLegJourneyId) &&
                Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId) &&
                Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId);
    }

    @Override
    public int hashCode() {
        // Covers the same eight fields as equals, so equal instances hash alike.
        return Objects.hash(
                effectivePurchaseDateUtc,
                destinationId,
                orderItems,
                originId,
                riderEmailAddress,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId
        );
    }
}
