package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps the orders being built in memory, by order id, for the life of the SDK instance.
 */
public class OrdersCache {

    /**
     * Only touched inside synchronized methods, so the cache can be shared between threads.
     */
    @Nonnull
    private final Map<String, Order> ordersById = new HashMap<>();

    /**
     * Adds the order, replacing any order cached with the same id.
     */
    public synchronized void addOrder(@Nonnull final Order order) {
        ordersById.put(order.getOrderId(), order);
    }

    /**
     * @return the order cached with this id, or null when there is none.
     */
    @Nullable
    public synchronized Order getOrderById(@Nullable final String orderId) {
        // A null id finds nothing unless an order was added with a null id.
        return ordersById.get(orderId);
    }
}
