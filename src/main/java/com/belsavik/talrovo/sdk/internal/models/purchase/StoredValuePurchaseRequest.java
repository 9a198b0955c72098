package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A request to purchase stored value.
 */
public class StoredValuePurchaseRequest {

    @Nonnull
    private final String ledgerPosition;
    @Nonnull
    private final Price price;
    @Nonnull
    private final PaymentProducts paymentProducts;
    @Nonnull
    private final String reason;
    @Nonnull
    private final String svaId;
    @Nonnull
    private final UserIdentity userIdentity;

    public StoredValuePurchaseRequest(
            @Nonnull final String ledgerPosition,
            @Nonnull final Price price,
            @Nonnull final PaymentProducts paymentProducts,
            @Nonnull final String reason,
            @Nonnull final String svaId,
            @Nonnull final UserIdentity userIdentity) {
        this.ledgerPosition = ledgerPosition;
        this.price = price;
        this.paymentProducts = paymentProducts;
        this.reason = reason;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
    }

    /**
     * The ledger position of the stored value account.
     */
    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    /**
     * The amount to spend from stored value.
     */
    @Nonnull
    public Price getPrice() {
        return price;
    }

    /**
     * The money sources to be used to pay for the stored value purchase.
     */
    @Nonnull
    public PaymentProducts getPaymentProducts() {
        return paymentProducts;
    }

    /**
     * The string representation of the reason for the purchase.
     */
    @Nonnull
    public String getReason() {
        return reason;
    }

    /**
     * The ID of the stored value account which provides the money for the purchase.
     */
    @Nonnull
    public String getSvaId() {
        return svaId;
    }

    /**
     * User identity for this request.
     */
    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a plain StoredValuePurchaseRequest, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StoredValuePurchaseRequest that = (StoredValuePurchaseRequest) o;
        // Objects.equals tolerates a null field even though every field is declared @Nonnull, so
        // this comparison never throws.
        return Objects.equals(ledgerPosition, that.ledgerPosition)
                && Objects.equals(price, that.price)
                && Objects.equals(paymentProducts, that.paymentProducts)
                && Objects.equals(reason, that.reason)
                && Objects.equals(svaId, that.svaId)
                && Objects.equals(userIdentity, that.userIdentity);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal requests always produce equal
        // hash codes.
        return Objects.hash(ledgerPosition, price, paymentProducts, reason, svaId, userIdentity);
    }

}
