package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the in-memory caches of orders, finalised orders and top-up information.
 */
public class StateModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Each call registers new, empty caches, and their contents last as long as the locator
        // keeps them.
        serviceLocator.addService(new OrdersCache());
        serviceLocator.addService(new FinalisedOrdersCache());
        serviceLocator.addService(new TopUpInfoCache());
    }
}
