/*
 * Describes one group of refundable tickets within a refund: its tickets, purchase price and
 * refundable value, product identifiers, optional adjustments, sub-brand, channel and partner.
 * Fields are final and assigned as given, and equals and hashCode both cover all ten, so the two
 * stay consistent.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RefundGroup {
    @Nonnull private final String groupId;

    /**
     * Non-null, though nothing stops it being empty. It is compared with List.equals, so the order
     * of RefundTicket entries affects equality.
     */
    @Nonnull private final List<RefundTicket> tickets;

    @Nonnull private final Price purchasePrice;

    @Nullable private final List<RefundAdjustment> adjustments;

    @Nonnull private final Price refundableValue;

    @Nullable private final String subBrandId;

    @Nonnull private final String externalProductReference;

    /**
     * An Integer, so equals below compares it with equals rather than ==. With ==, boxed values
     * outside the small cached range, such as 1000, would compare as different objects even when
     * numerically equal.
     */
    @Nonnull private final Integer productId;

    @Nullable private final String purchaseChannel;

    @Nullable private final String purchasePartner;

    /**
     * Ten parameters, several sharing a type. groupId, subBrandId, externalProductReference,
     * purchaseChannel and purchasePartner are all Strings, and purchasePrice and refundableValue
     * are both Price, so swapped arguments compile silently; match the declaration order exactly.
     */
    public RefundGroup(@Nonnull final String groupId,
                       @Nonnull final List<RefundTicket> tickets,
                       @Nonnull final Price purchasePrice,
                       @Nullable final List<RefundAdjustment> adjustments,
                       @Nonnull final Price refundableValue,
                       @Nullable final String subBrandId,
                       @Nonnull final String externalProductReference,
                       @Nonnull final Integer productId,
                       @Nullable final String purchaseChannel,
                       @Nullable final String purchasePartner) {
        this.groupId = groupId;
        this.tickets = tickets;
        this.purchasePrice = purchasePrice;
        this.adjustments = adjustments;
        this.refundableValue = refundableValue;
        this.subBrandId = subBrandId;
        this.externalProductReference = externalProductReference;
        this.productId = productId;
        this.purchaseChannel = purchaseChannel;
        this.purchasePartner = purchasePartner;
    }

    @Nonnull
    public String getGroupId() {
        return groupId;
    }

    @Nonnull
    public List<RefundTicket> getTickets() {
        return tickets;
    }

    @Nonnull
    public Price getPurchasePrice() {
        return purchasePrice;
    }

    @Nullable
    public List<RefundAdjustment> getAdjustments() {
        return adjustments;
    }

    @Nonnull
    public Price getRefundableValue() {
        return refundableValue;
    }

    @Nullable
    public String getSubBrandId() {
        return subBrandId;
    }

    @Nonnull
    public String getExternalProductReference() {
        return externalProductReference;
    }

    @Nonnull
    public Integer getProductId() {
        return productId;
    }

    @Nullable
    public String getPurchaseChannel() {
        return purchaseChannel;
    }

    @Nullable
    public String getPurchasePartner() {
        return purchasePartner;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RefundGroup that = (RefundGroup) o;
        // True only when all ten fields match, stopping at the first mismatch. The six non-null
        // fields use equals directly and the four nullable ones use Objects.equals, under which a
        // null adjustments list does not equal an empty one.
        return !(
            !groupId.equals(that.groupId)
                || !tickets.equals(that.tickets)
                || !purchasePrice.equals(that.purchasePrice)
                || !Objects.equals(adjustments, that.adjustments)
                || !refundableValue.equals(that.refundableValue)
                || !Objects.equals(subBrandId, that.subBrandId)
                || !externalProductReference.equals(that.externalProductReference)
                || !productId.equals(that.productId)
                || !Objects.equals(purchaseChannel, that.purchaseChannel)
                || !Objects.equals(purchasePartner, that.purchasePartner)
        );
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields in declaration order, so equal groups hash alike. It hashes
        // the whole tickets list as well, so the cost grows with that list's size.
        return Objects.hash(
            groupId,
            tickets,
            purchasePrice,
            adjustments,
            refundableValue,
            subBrandId,
            externalProductReference,
            productId,
            purchaseChannel,
            purchasePartner
        );
    }
}
