/*
 * Builds each ticket sort strategy once, injecting comparators fetched by class from the service
 * locator, then registers the results back into it. The composite factory gets the tie-breaker
 * chain group id, group sort index, fare type, product name, id, and is registered under a string
 * key. The primary-strategy selector gets the purchase-time and expiry strategies. The comparator
 * classes must be obtainable from the locator when populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.helpers.comparators.IntegerComparatorAscending;
import com.belsavik.talrovo.sdk.helpers.comparators.LongComparatorAscending;
import com.belsavik.talrovo.sdk.helpers.comparators.LongComparatorDescending;
import com.belsavik.talrovo.sdk.helpers.comparators.StringComparatorAscending;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class StrategyModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    /**
     * Name under which the composite factory is registered, so lookups can use this key instead of
     * a class.
     */
    public static final String AVAILABLE_TICKETS_COMPOSITE_STRATEGY_FACTORY =
        "AvailableTicketsCompositeStrategyFactory";

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        /**
         * Main strategies
         */
        ActivationStartStrategy activationStartStrategy = new ActivationStartStrategy(
            serviceLocator.get(LongComparatorDescending.class)
        );
        // Ascending, so the earliest validity end sorts first.
        ExpiringSoonStrategy expiringSoonStrategy = new ExpiringSoonStrategy(
            serviceLocator.get(LongComparatorAscending.class)
        );
        // Descending, so the latest purchase sorts first.
        RecentlyPurchasedStrategy recentlyPurchasedStrategy = new RecentlyPurchasedStrategy(
            serviceLocator.get(LongComparatorDescending.class)
        );
        // Descending, so the latest finalization sorts first.
        FinalizationTimestampStrategy finalizationTimestampStrategy = new FinalizationTimestampStrategy(
            serviceLocator.get(LongComparatorDescending.class)
        );

        /**
         * Other strategies
         */
        GroupIdStrategy groupIdStrategy = new GroupIdStrategy(
                serviceLocator.get(StringComparatorAscending.class)
        );
        // Ascending integer order, with the lowest group sort index first.
        GroupSortIndexStrategy groupSortIndexStrategy = new GroupSortIndexStrategy(
                serviceLocator.get(IntegerComparatorAscending.class)
        );
        FareTypeStrategy fareTypeStrategy = new FareTypeStrategy(
            serviceLocator.get(StringComparatorAscending.class)
        );
        ProductNameStrategy productNameStrategy = new ProductNameStrategy(
            serviceLocator.get(StringComparatorAscending.class)
        );
        // Listed last in the composite below, so ticket id settles every remaining tie.
        IdStrategy idStrategy = new IdStrategy(
            serviceLocator.get(StringComparatorAscending.class)
        );

        /**
         * Composite strategies
         */

        // Used to chain available tickets sort conditions together
        CompositeStrategyFactory availableTicketsCompositeStrategyFactory = new CompositeStrategyFactory(
            groupIdStrategy,
            groupSortIndexStrategy,
            fareTypeStrategy,
            productNameStrategy,
            idStrategy
        );

        /**
         * Strategy selector
         */
        AvailableTicketsPrimaryStrategyFactory availableTicketsPrimaryStrategyFactory = new AvailableTicketsPrimaryStrategyFactory(
            recentlyPurchasedStrategy,
            expiringSoonStrategy
        );

        // Add strategies to the service locator
        serviceLocator.addService(activationStartStrategy);
        // The primary strategies are registered individually without a key, even though the
        // selector also holds the purchase-time and expiry instances.
        serviceLocator.addService(expiringSoonStrategy);
        serviceLocator.addService(recentlyPurchasedStrategy);
        serviceLocator.addService(finalizationTimestampStrategy);

        serviceLocator.addService(groupIdStrategy);
        serviceLocator.addService(groupSortIndexStrategy);
        serviceLocator.addService(fareTypeStrategy);
        serviceLocator.addService(productNameStrategy);
        serviceLocator.addService(idStrategy);

        // The only registration in this module made under an explicit name.
        serviceLocator.addService(availableTicketsCompositeStrategyFactory,
            AVAILABLE_TICKETS_COMPOSITE_STRATEGY_FACTORY);

        // The selector returns a Strategy, the same kind of argument that
        // FilterAvailableTicketsFunction.Factory.create passes to the composite factory as its
        // leading strategy.
        serviceLocator.addService(availableTicketsPrimaryStrategyFactory);
    }
}
