/*
 * Groups what an external order request needs: the order items, an ExternalOrderUserIdentity and
 * the rider's email address. The item list is stored as the result of ImmutableLists.copyOf, and
 * equality and hashing cover all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class ExternalOrderRequest {
    @Nonnull
    private final List<OrderItem> orderItems;
    @Nonnull
    private final ExternalOrderUserIdentity userIdentity;
    @Nonnull
    private final String riderEmailAddress;

    public ExternalOrderRequest(
        @Nonnull final List<OrderItem> orderItems,
        @Nonnull final ExternalOrderUserIdentity userIdentity,
        @Nonnull final String riderEmailAddress) {

        // The list goes through ImmutableLists.copyOf rather than the nullable variant, in line
        // with its Nonnull annotation. The getter returns that result, not the caller's list.
        this.orderItems = ImmutableLists.copyOf(orderItems);
        this.userIdentity = userIdentity;
        this.riderEmailAddress = riderEmailAddress;
    }

    @Nonnull
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    @Nonnull
    public ExternalOrderUserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Nonnull
    public String getRiderEmailAddress() {
        return riderEmailAddress;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final ExternalOrderRequest that = (ExternalOrderRequest) other;

        // Objects.equals is used even though every field is annotated Nonnull, so a null that
        // slips in does not make the comparison throw.
        return Objects.equals(orderItems, that.orderItems)
            && Objects.equals(userIdentity, that.userIdentity)
            && Objects.equals(riderEmailAddress, that.riderEmailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(orderItems, userIdentity, riderEmailAddress);
    }
}
