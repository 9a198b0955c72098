/*
 * Bundles a refund preview for a purchase: the purchase price, the refund amount, a list of refund
 * adjustments, lists of refundable and non-refundable ticket ids, the purchase and group
 * identifiers, and optional channel and partner strings. The constructor passes the three lists
 * through ImmutableLists.copyOf and stores the results, which the getters then return. All nine
 * fields take part in equals and hashCode.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RefundPreview {
    @Nonnull
    private final String groupId;
    /**
     * purchasePrice and refundAmount are separate Price objects; nothing here checks that they
     * share a currency or compares their sizes.
     */
    @Nonnull
    private final Price purchasePrice;
    @Nonnull
    private final Price refundAmount;
    /**
     * An empty list is acceptable for any of the three list fields, because the non-null rule
     * covers the list itself, not how many items it holds.
     */
    @Nonnull
    private final List<RefundAdjustment> refundAdjustments;
    @Nonnull
    private final List<String> refundableTicketIds;
    @Nonnull
    private final List<String> nonRefundableTicketIds;
    @Nonnull
    private final String purchaseId;
    @Nullable
    private final String purchaseChannel;
    @Nullable
    private final String purchasePartner;

    /**
     * Prices and strings are stored as passed; only the three lists go through
     * ImmutableLists.copyOf.
     */
    public RefundPreview(@Nonnull final String groupId,
                         @Nonnull final Price purchasePrice,
                         @Nonnull final Price refundAmount,
                         @Nonnull final List<RefundAdjustment> refundAdjustments,
                         @Nonnull final List<String> refundableTicketIds,
                         @Nonnull final List<String> nonRefundableTicketIds,
                         @Nonnull final String purchaseId,
                         @Nullable final String purchaseChannel,
                         @Nullable final String purchasePartner) {
        this.groupId = groupId;
        this.purchasePrice = purchasePrice;
        this.refundAmount = refundAmount;
        this.refundAdjustments = ImmutableLists.copyOf(refundAdjustments);
        this.refundableTicketIds = ImmutableLists.copyOf(refundableTicketIds);
        this.nonRefundableTicketIds = ImmutableLists.copyOf(nonRefundableTicketIds);
        this.purchaseId = purchaseId;
        this.purchaseChannel = purchaseChannel;
        this.purchasePartner = purchasePartner;
    }

    @Nonnull
    public String getGroupId() {
        return groupId;
    }

    @Nonnull
    public Price getPurchasePrice() {
        return purchasePrice;
    }

    @Nonnull
    public Price getRefundAmount() {
        return refundAmount;
    }

    @Nonnull
    public List<RefundAdjustment> getRefundAdjustments() {
        return refundAdjustments;
    }

    @Nonnull
    public List<String> getRefundableTicketIds() {
        return refundableTicketIds;
    }

    @Nonnull
    public List<String> getNonRefundableTicketIds() {
        return nonRefundableTicketIds;
    }

    @Nonnull
    public String getPurchaseId() {
        return purchaseId;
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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RefundPreview that = (RefundPreview) o;
        // Required fields are dereferenced in declaration order, and the two optional strings come
        // last through Objects.equals. The lists compare with List.equals, element by element and
        // in order, so refundable ids ["a","b"] and ["b","a"] make two previews unequal.
        return groupId.equals(that.groupId) &&
            purchasePrice.equals(that.purchasePrice) &&
            refundAmount.equals(that.refundAmount) &&
            refundAdjustments.equals(that.refundAdjustments) &&
            refundableTicketIds.equals(that.refundableTicketIds) &&
            nonRefundableTicketIds.equals(that.nonRefundableTicketIds) &&
            purchaseId.equals(that.purchaseId) &&
            Objects.equals(purchaseChannel, that.purchaseChannel) &&
            Objects.equals(purchasePartner, that.purchasePartner);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so list order also changes the hash.
        return Objects.hash(
            groupId,
            purchasePrice,
            refundAmount,
            refundAdjustments,
            refundableTicketIds,
            nonRefundableTicketIds,
            purchaseId,
            purchaseChannel,
            purchasePartner);
    }

}
