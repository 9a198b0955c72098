package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Makes the order items that payment and order requests carry: the product reference, journey and quantity of each
 * selected product.
 */
public class OrderItemListFactory {

    /**
     * The order items of the selected products of an order, with the order's origin and destination station ids.
     */
    @Nonnull
    public List<OrderItem> create(@Nonnull final Order order) {
        // A missing station leaves its id null in every order item.
        final Integer originId = getStationId(order.getOriginStation());
        final Integer destinationId = getStationId(order.getDestinationStation());

        final List<OrderItem> orderItems = new ArrayList<>();
        for (final Map.Entry<Integer, Integer> selectedProduct : order.getSelectedProducts().entrySet()) {
            // Every selected product id must be among the available products here, because nothing
            // is skipped, unlike in the line item factories.
            final Product product = order.getAvailableProducts().get(selectedProduct.getKey());
            orderItems.add(new OrderItem(
                    product.getExternalProductReference(),
                    product.getJourneyId(),
                    selectedProduct.getValue(),
                    originId,
                    destinationId));
        }
        return orderItems;
    }

    /**
     * The order items of the line items of a finalised order.
     */
    @Nonnull
    public List<OrderItem> create(@Nonnull final List<LineItem> lineItems) {
        // Line items carry no stations here, so origin and destination are always null.
        final List<OrderItem> orderItems = new ArrayList<>();
        for (final LineItem lineItem : lineItems) {
            orderItems.add(new OrderItem(
                    lineItem.getProduct().getExternalProductReference(),
                    lineItem.getProduct().getJourneyId(),
                    lineItem.getQuantity(),
                    null,
                    null));
        }
        return orderItems;
    }

    @Nullable
    private Integer getStationId(@Nullable final Station station) {
        return station == null ? null : station.getStationId();
    }
}
