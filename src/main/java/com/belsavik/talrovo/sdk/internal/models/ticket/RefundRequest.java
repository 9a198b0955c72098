/*
 * Immutable value carrying the data for one refund call: group, partner, amount and reason, plus
 * the caller's svaId and identity. The nested Factory builds it from a RefundPreview, copying the
 * group id, purchase partner and refund amount from the preview, and takes the other three values
 * from its own arguments. Equality and hashing cover all six fields, so two requests built from
 * the same inputs compare equal and hash alike.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import java.util.Objects;

public class RefundRequest {

    private final String groupId;
    private final String partner;
    private final Price refundAmount;
    private final String refundReason;
    private final String svaId;
    private final UserIdentity userIdentity;

    public RefundRequest(
            final String groupId,
            final String partner,
            final Price refundAmount,
            final String refundReason,
            final String svaId,
            final UserIdentity userIdentity) {
        this.groupId = groupId;
        this.partner = partner;
        this.refundAmount = refundAmount;
        this.refundReason = refundReason;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPartner() {
        return partner;
    }

    public Price getRefundAmount() {
        return refundAmount;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public String getSvaId() {
        return svaId;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    /**
     * Null-safe comparison through Objects.equals: a field that is null on both sides counts as
     * equal, so a request with no reason equals another with no reason when every other field
     * matches.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RefundRequest that = (RefundRequest) o;
        return Objects.equals(groupId, that.groupId)
                && Objects.equals(partner, that.partner)
                && Objects.equals(refundAmount, that.refundAmount)
                && Objects.equals(refundReason, that.refundReason)
                && Objects.equals(svaId, that.svaId)
                && Objects.equals(userIdentity, that.userIdentity);
    }

    /**
     * Objects.hash over the same six fields that equals compares, with null fields contributing 0,
     * so equal requests always produce equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(groupId, partner, refundAmount, refundReason, svaId, userIdentity);
    }

    public static class Factory {
        /**
         * Reads three getters on refundPreview, so a null preview throws NullPointerException
         * here; refundReason, svaId and userIdentity are passed through unchecked and may be null.
         */
        public RefundRequest create(
                final RefundPreview refundPreview,
                final String refundReason,
                final String svaId,
                final UserIdentity userIdentity) {
            return new RefundRequest(
                    refundPreview.getGroupId(),
                    refundPreview.getPurchasePartner(),
                    refundPreview.getRefundAmount(),
                    refundReason,
                    svaId,
                    userIdentity);
        }
    }
}
