/*
 * Turns an order's selected products into line items. Each selected product id is looked up among
 * the order's available products. Every product found yields one item with its summary, the
 * selected quantity and the price of that quantity.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Makes the line items of an order: each selected product with its quantity and the price of that quantity.
 */
public class LineItemListFactory {

    @Nonnull
    private final ProductSummary.Factory productSummaryFactory;

    public LineItemListFactory(@Nonnull final ProductSummary.Factory productSummaryFactory) {
        this.productSummaryFactory = productSummaryFactory;
    }

    @Nonnull
    public List<LineItem> create(@Nonnull final Order order) {
        final List<LineItem> lineItems = new ArrayList<>();
        for (final Map.Entry<Integer, Integer> selectedProduct : order.getSelectedProducts().entrySet()) {
            final Product product = order.getAvailableProducts().get(selectedProduct.getKey());
            // A selected id with no matching available product is skipped, so the list can be
            // shorter than the selection.
            if (product == null) {
                continue;
            }
            final int quantity = selectedProduct.getValue();
            final Price price = product.getPrice();
            // A product without a price gets a null subtotal. Otherwise the unit amount is
            // multiplied by the quantity in the same currency, e.g. amount 250 and quantity 3 give
            // 750.
            final Price subTotal = price == null ? null : new Price(
                    price.getCurrencyCode(),
                    price.getAmount() * quantity);
            // The summary is made fresh for each line item by the injected factory.
            lineItems.add(new LineItem(productSummaryFactory.create(product), quantity, subTotal));
        }
        return lineItems;
    }
}
