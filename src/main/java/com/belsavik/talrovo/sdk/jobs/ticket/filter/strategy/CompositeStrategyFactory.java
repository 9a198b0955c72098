package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeStrategyFactory {

    private List<Strategy> strategies = new ArrayList<>();

    CompositeStrategyFactory(Strategy... initialStrategies) {
        // Strategies added here will be used when all other strategies are the same
        this.strategies.addAll(Arrays.asList(initialStrategies));
    }

    /**
     * A fresh list is built on each call, so primary strategies never pile up in the shared
     * tie-breaker list. For example, create(expiringSoon) compares expiry first, then the initial
     * strategies in the order given.
     */
    public CompositeStrategy create(Strategy primaryStrategy) {
        List<Strategy> composite = new ArrayList<>();

        // The primary strategy is evaluated first
        composite.add(primaryStrategy);

        // Add in others below
        composite.addAll(strategies);

        return new CompositeStrategy(composite);
    }
}
