/*
 * Totals the price of an order's selection. The currency code comes from the first available
 * product, in the map's iteration order, that has a price; if none has one, the initial value is
 * kept. The amount is the sum over the selected products of unit amount times quantity. Ids with
 * no available product or no price are skipped.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Adds up the prices of the selected products of an order, each times its selected quantity, in the currency of the
 * order's products.
 */
public class GetTotalPriceOfSelectedProductsFunction {

    @Nonnull
    public Price apply(@Nonnull final Order order) {
        String currencyCode = "";
        for (final Product product : order.getAvailableProducts().values()) {
            if (product.getPrice() != null) {
                currencyCode = product.getPrice().getCurrencyCode();
                break;
            }
        }

        // E.g. a selection of 2 of a product at 300 and 1 of a product at 150 sums to 750.
        int total = 0;
        for (final Map.Entry<Integer, Integer> selectedProduct : order.getSelectedProducts().entrySet()) {
            final Product product = order.getAvailableProducts().get(selectedProduct.getKey());
            if (product != null && product.getPrice() != null) {
                total += product.getPrice().getAmount() * selectedProduct.getValue();
            }
        }
        return new Price(currencyCode, total);
    }
}
