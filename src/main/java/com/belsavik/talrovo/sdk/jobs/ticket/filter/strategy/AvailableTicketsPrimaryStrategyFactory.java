/*
 * Maps an AvailableTicketsSortOrder to a prebuilt comparator: RECENTLY_PURCHASED to the
 * purchase-time strategy and EXPIRING_SOON to the expiry strategy. The same instances are returned
 * on every call.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.jobs.ticket.get.AvailableTicketsSortOrder;

public class AvailableTicketsPrimaryStrategyFactory {

    private RecentlyPurchasedStrategy recentlyPurchasedStrategy;
    private ExpiringSoonStrategy expiringSoonStrategy;

    AvailableTicketsPrimaryStrategyFactory(
        RecentlyPurchasedStrategy recentlyPurchasedStrategy,
        ExpiringSoonStrategy expiringSoonStrategy
    ) {
        this.recentlyPurchasedStrategy = recentlyPurchasedStrategy;
        this.expiringSoonStrategy = expiringSoonStrategy;
    }

    public Strategy create(final AvailableTicketsSortOrder sortOrder) {
        switch (sortOrder) {
            case RECENTLY_PURCHASED:
                return recentlyPurchasedStrategy;
            case EXPIRING_SOON:
                return expiringSoonStrategy;
            default:
                // Any other enum constant throws here. A null sortOrder fails earlier, with a
                // NullPointerException from the switch itself.
                throw new RuntimeException("Unknown sort order");
        }
    }
}
