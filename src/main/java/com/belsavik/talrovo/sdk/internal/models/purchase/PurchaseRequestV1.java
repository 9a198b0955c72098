/*
 * Holds the parts of a purchase request: the buyer's UserIdentity, a request reference string, the
 * total Price, a description, a list of Payment entries and the PaymentProducts being bought.
 * Every field is set once in the constructor and read through getters. Equality and hashing cover
 * all six fields and accept null in each of them.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;

/**
 * Model that acts as a container for a purchase request.
 */
public class PurchaseRequestV1 {
    private final UserIdentity userIdentity;
    private final String requestReference;
    private final Price amount;
    private final String description;
    private final List<Payment> payments;
    private final PaymentProducts products;

    /**
     * The parameter order (amount first, userIdentity last) differs from the field order.
     * description and requestReference are both String, so swapping them still compiles and yields
     * a wrong request.
     */
    public PurchaseRequestV1(
            final Price amount,
            final String description,
            final List<Payment> payments,
            final PaymentProducts products,
            final String requestReference,
            final UserIdentity userIdentity
    ) {
        this.userIdentity = userIdentity;
        this.requestReference = requestReference;
        this.amount = amount;
        this.description = description;
        // Stored as the caller's list reference, so later changes the caller makes to that list
        // show through getPayments and affect equality.
        this.payments = payments;
        this.products = products;
    }

    public UserIdentity getUserIdentity() {
        return this.userIdentity;
    }

    public String getRequestReference() {
        return this.requestReference;
    }

    public Price getAmount() {
        return this.amount;
    }

    public String getDescription() {
        return this.description;
    }

    public List<Payment> getPayments() {
        return this.payments;
    }

    public PaymentProducts getProducts() {
        return this.products;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PurchaseRequestV1 that = (PurchaseRequestV1) o;

        // Each check returns false at the first field that differs, and a null field equals only a
        // null field on the other side.
        if (userIdentity != null ? !userIdentity.equals(that.userIdentity) : that.userIdentity != null) {
            return false;
        }
        if (requestReference != null ? !requestReference.equals(that.requestReference) : that.requestReference != null) {
            return false;
        }
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) {
            return false;
        }
        if (description != null ? !description.equals(that.description) : that.description != null) {
            return false;
        }
        if (payments != null ? !payments.equals(that.payments) : that.payments != null) {
            return false;
        }
        return products != null ? products.equals(that.products) : that.products == null;
    }

    @Override
    public int hashCode() {
        // The hash starts from userIdentity, and each later field multiplies the running value by
        // 31 before adding its own hash (0 for null). If only userIdentity is set, with hash 1,
        // the result is 31⁵ = 28629151.
        int result = userIdentity != null ? userIdentity.hashCode() : 0;
        result = 31 * result + (requestReference != null ? requestReference.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (payments != null ? payments.hashCode() : 0);
        result = 31 * result + (products != null ? products.hashCode() : 0);
        return result;
    }
}
