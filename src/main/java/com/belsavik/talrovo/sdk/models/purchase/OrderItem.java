/*
 * One line of a purchase request: a product reference, a journey id and a quantity, with an
 * optional origin id and destination id. All fields are final and of immutable types, and two
 * items are equal when all five fields match.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OrderItem {

    @Nonnull private final String productRef;
    @Nonnull private final String journeyId;
    /**
     * Boxed and non-null by contract, though the constructor does not check it; equals calls
     * quantity.equals directly, so it must not be null.
     */
    @Nonnull private final Integer quantity;
    /**
     * May be null; equals and hashCode go through Objects.equals and Objects.hash, so two items
     * that both lack an origin compare equal on this field.
     */
    @Nullable private final Integer originId;
    @Nullable private final Integer destinationId;

    public OrderItem(
            @Nonnull final String productRef,
            @Nonnull final String journeyId,
            @Nonnull final Integer quantity,
            @Nullable final Integer originId,
            @Nullable final Integer destinationId
    ) {
        this.productRef = productRef;
        this.journeyId = journeyId;
        this.quantity = quantity;
        this.originId = originId;
        this.destinationId = destinationId;
    }

    @Nonnull
    public String getProductRef() {
        return productRef;
    }

    @Nonnull
    public String getJourneyId() {
        return journeyId;
    }

    @Nonnull
    public Integer getQuantity() {
        return quantity;
    }

    @Nullable
    public Integer getOriginId() {
        return originId;
    }

    @Nullable
    public Integer getDestinationId() {
        return destinationId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderItem orderItem = (OrderItem) o;
        return productRef.equals(orderItem.productRef) &&
                journeyId.equals(orderItem.journeyId) &&
                quantity.equals(orderItem.quantity) &&
                Objects.equals(originId, orderItem.originId) &&
                Objects.equals(destinationId, orderItem.destinationId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                productRef,
                journeyId,
                quantity,
                originId,
                destinationId
        );
    }
}
