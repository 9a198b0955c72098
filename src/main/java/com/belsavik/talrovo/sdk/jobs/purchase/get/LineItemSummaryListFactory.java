package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.internal.models.purchase.LineItemSummary;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Makes the product id and quantity of each selected product of an order, as the fee calculation asks for them.
 */
public class LineItemSummaryListFactory {

    @Nonnull
    public List<LineItemSummary> create(@Nonnull final Order order) {
        final List<LineItemSummary> lineItemSummaries = new ArrayList<>();
        // There is one entry per selected product, even when its id is not among the available
        // products, so this list can differ from the line items.
        for (final Map.Entry<Integer, Integer> selectedProduct : order.getSelectedProducts().entrySet()) {
            lineItemSummaries.add(new LineItemSummary(selectedProduct.getKey(), selectedProduct.getValue()));
        }
        return lineItemSummaries;
    }
}
