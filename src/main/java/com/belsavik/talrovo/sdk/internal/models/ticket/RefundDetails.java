/*
 * Holds the refund figures for one purchase. The purchase ID and two Price amounts are required,
 * while the full-refund flag, user, refund groups, adjustments, channel and partner are optional.
 * Fields are final and stored as passed in, and equals and hashCode both cover all nine, comparing
 * the nullable ones through Objects.equals.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RefundDetails {

    @Nonnull private final String purchaseId;
    @Nonnull private final Price purchasePrice;
    @Nonnull private final Price refundAmount;
    /**
     * A Boolean rather than a boolean, so it can be true, false or null. getFullRefunded returns
     * it as is, and code that unboxes the result to boolean throws NullPointerException when it is
     * null.
     */
    @Nullable private final Boolean isFullRefunded;
    @Nullable private final String userId;
    /**
     * Null and an empty list are different values here: Objects.equals(null, emptyList) is false,
     * so two refunds that differ only in that way are not equal. The same holds for adjustments.
     */
    @Nullable private final List<RefundGroup> refundGroups;
    @Nullable private final List<RefundAdjustment> adjustments;
    @Nullable private final String purchaseChannel;
    @Nullable private final String purchasePartner;

    /**
     * Stores the lists by reference without copying, so later changes to a caller's list show
     * through the getters and change equals and hashCode.
     */
    public RefundDetails(@Nonnull final String purchaseId,
                         @Nonnull final Price purchasePrice,
                         @Nonnull final Price refundAmount,
                         @Nullable final Boolean isFullRefunded,
                         @Nullable final String userId,
                         @Nullable final List<RefundGroup> refundGroups,
                         @Nullable final List<RefundAdjustment> adjustments,
                         @Nullable final String purchaseChannel,
                         @Nullable final String purchasePartner) {
        this.purchaseId = purchaseId;
        this.purchasePrice = purchasePrice;
        this.refundAmount = refundAmount;
        this.isFullRefunded = isFullRefunded;
        this.userId = userId;
        this.refundGroups = refundGroups;
        this.adjustments = adjustments;
        this.purchaseChannel = purchaseChannel;
        this.purchasePartner = purchasePartner;
    }

    @Nonnull
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nonnull
    public Price getPurchasePrice() {
        return purchasePrice;
    }

    @Nonnull
    public Price getRefundAmount() {
        return refundAmount;
    }

    @Nullable
    public Boolean getFullRefunded() {
        return isFullRefunded;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    @Nullable
    public List<RefundGroup> getRefundGroups() {
        return refundGroups;
    }

    @Nullable
    public List<RefundAdjustment> getAdjustments() {
        return adjustments;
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
        final RefundDetails that = (RefundDetails) o;
        // Checks the required fields purchaseId, purchasePrice and refundAmount first with direct
        // equals, which needs them non-null. For the Price fields, the outcome depends on
        // Price.equals.
        return !(
            !purchaseId.equals(that.purchaseId)
                || !purchasePrice.equals(that.purchasePrice)
                || !refundAmount.equals(that.refundAmount)
                || !Objects.equals(isFullRefunded, that.isFullRefunded)
                || !Objects.equals(userId, that.userId)
                || !Objects.equals(refundGroups, that.refundGroups)
                || !Objects.equals(adjustments, that.adjustments)
                || !Objects.equals(purchaseChannel, that.purchaseChannel)
                || !Objects.equals(purchasePartner, that.purchasePartner)
        );
    }

    @Override
    public int hashCode() {
        return Objects.hash(
            purchaseId,
            purchasePrice,
            refundAmount,
            isFullRefunded,
            userId,
            refundGroups,
            adjustments,
            purchaseChannel,
            purchasePartner
        );
    }
}
