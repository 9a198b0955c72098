/*
 * Holds the body of a request: a user identity, a reference string, an amount as a Price, and the
 * products being paid for. ExternalPaymentRequest carries it as its body. The class only stores
 * these values, returns them, and compares them field by field.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ExternalPaymentRequestBody {

    @Nonnull
    private final UserIdentity userIdentity;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final Price amount;
    @Nonnull
    private final PaymentProducts products;

    public ExternalPaymentRequestBody(
        @Nonnull final UserIdentity userIdentity,
        @Nonnull final String requestReference,
        @Nonnull final Price amount,
        @Nonnull final PaymentProducts products
    ) {
        // The four values are kept by reference. Any change to a mutable Price or PaymentProducts
        // made elsewhere shows up through the getters.
        this.userIdentity = userIdentity;
        this.requestReference = requestReference;
        this.amount = amount;
        this.products = products;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }

    @Nonnull
    public PaymentProducts getProducts() {
        return products;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExternalPaymentRequestBody that = (ExternalPaymentRequestBody) o;

        // Objects.equals makes this comparison tolerate null in any field, even though every field
        // is annotated non-null. Two bodies that both hold null in the same place count as equal.
        return Objects.equals(userIdentity, that.userIdentity) &&
            Objects.equals(requestReference, that.requestReference) &&
            Objects.equals(amount, that.amount) &&
            Objects.equals(products, that.products);
    }

    @Override
    public int hashCode() {
        // The hash uses the same four fields in the same order as equals, so equal bodies hash
        // alike.
        return Objects.hash(userIdentity, requestReference, amount, products);
    }
}
