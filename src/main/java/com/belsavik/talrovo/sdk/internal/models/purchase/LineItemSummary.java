/*
 * Pairs an Integer product id with an Integer quantity as a value object whose equality and hash
 * depend on those two numbers only.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nonnull;

public class LineItemSummary {

    @Nonnull
    private final Integer productId;
    @Nonnull
    private final Integer quantity;

    public LineItemSummary(
            @Nonnull Integer productId,
            @Nonnull Integer quantity) {
        this.productId = productId;
        this.quantity = quantity;
    }

    @Nonnull
    public Integer getProductId() {
        return productId;
    }

    @Nonnull
    public Integer getQuantity() {
        return quantity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final LineItemSummary that = (LineItemSummary) o;

        return this.productId.equals(that.productId)
                && this.quantity.equals(that.quantity);
    }

    @Override
    public int hashCode() {
        int result = productId.hashCode();
        // Integer.hashCode is the int value, so product id 7 with quantity 2 gives 31 * 7 + 2 =
        // 219. The constructor does not check for null, so a null field throws
        // NullPointerException here and in equals.
        result = (31 * result) + quantity.hashCode();
        return result;
    }
}
