/*
 * Represents one entry in an order: a product summary, a quantity, and the subtotal as a Price.
 * FinalisedOrder holds a list of these. The class stores the three values unchanged and compares
 * them field by field.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;

public class LineItem {

    @Nonnull
    private final ProductSummary product;
    /**
     * The quantity is a boxed Integer, not an int. It is compared with equals, so two line items
     * with the quantity 1000 are equal even when they hold different Integer objects.
     */
    @Nonnull
    private final Integer quantity;
    @Nonnull
    private final Price subTotal;

    public LineItem(
        @Nonnull final ProductSummary product,
        @Nonnull final Integer quantity,
        @Nonnull final Price subTotal
    ) {
        // No check ties the subtotal to the quantity or the product. A value of 3 with any Price
        // is accepted as given.
        this.product = product;
        this.quantity = quantity;
        this.subTotal = subTotal;
    }

    @Nonnull
    public ProductSummary getProduct() {
        return product;
    }

    @Nonnull
    public Integer getQuantity() {
        return quantity;
    }

    @Nonnull
    public Price getSubTotal() {
        return subTotal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LineItem lineItem = (LineItem) o;

        // Objects.equals makes each comparison tolerate null despite the non-null annotations.
        return Objects.equals(product, lineItem.product) &&
            Objects.equals(quantity, lineItem.quantity) &&
            Objects.equals(subTotal, lineItem.subTotal);
    }

    @Override
    public int hashCode() {
        // The hash uses the same three fields as equals.
        return Objects.hash(product, quantity, subTotal);
    }
}
