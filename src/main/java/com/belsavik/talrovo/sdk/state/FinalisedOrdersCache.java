package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps the finalised orders in memory, by finalised order id, for the life of the SDK instance.
 */
public class FinalisedOrdersCache {

    /**
     * Only touched inside synchronized methods, so the cache can be shared between threads.
     */
    @Nonnull
    private final Map<String, FinalisedOrderInternal> finalisedOrdersById = new HashMap<>();

    /**
     * Adds the finalised order, replacing any finalised order cached with the same id.
     */
    public synchronized void addFinalisedOrder(@Nonnull final FinalisedOrderInternal finalisedOrder) {
        finalisedOrdersById.put(finalisedOrder.getFinalisedOrderId(), finalisedOrder);
    }

    /**
     * @return the finalised order cached with this id, or null when there is none.
     */
    @Nullable
    public synchronized FinalisedOrderInternal getFinalisedOrderById(@Nullable final String finalisedOrderId) {
        // A null id finds nothing unless an order was added under a null id, since HashMap allows
        // one null key.
        return finalisedOrdersById.get(finalisedOrderId);
    }
}
