/*
 * Bundles the data for a 3DS authentication request: a Price amount, a description, a list of
 * Payment transactions, a request reference and the user's identity. No field carries a nullness
 * annotation, and equals and hashCode treat every field null-safely, so partly filled requests can
 * still be compared and hashed.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

public class Auth3DSRequest {
    private final Price amount;
    private final String description;
    /**
     * The list reference is kept exactly as passed, so later changes the caller makes to it show
     * through getTransactions and change equality.
     */
    private final List<Payment> transactions;
    private final String requestReference;
    private final UserIdentity userIdentity;

    public Auth3DSRequest(
            final Price amount,
            final String description,
            final List<Payment> transactions,
            final String requestReference,
            final UserIdentity userIdentity) {
        this.amount = amount;
        this.description = description;
        this.transactions = transactions;
        this.requestReference = requestReference;
        this.userIdentity = userIdentity;
    }

    public Price getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public List<Payment> getTransactions() {
        return transactions;
    }

    public String getRequestReference() {
        return requestReference;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final Auth3DSRequest that = (Auth3DSRequest) other;

        // All five fields go through Objects.equals, so two requests that both have a null
        // description are equal when the other four fields match.
        return Objects.equals(amount, that.amount)
                && Objects.equals(description, that.description)
                && Objects.equals(transactions, that.transactions)
                && Objects.equals(requestReference, that.requestReference)
                && Objects.equals(userIdentity, that.userIdentity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, description, transactions, requestReference, userIdentity);
    }
}
