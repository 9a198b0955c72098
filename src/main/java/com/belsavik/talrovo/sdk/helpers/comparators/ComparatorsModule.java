/*
 * Registers the SDK's typed comparators with the service locator, one instance of each.
 */
package com.belsavik.talrovo.sdk.helpers.comparators;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class ComparatorsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // One NullComparator instance is shared by all the comparators below.
        final NullComparator nullComparator = new NullComparator();
        // Every comparator hands null cases to that shared NullComparator, so all of them order
        // null values after non-null ones.
        serviceLocator.addService(new IntegerComparatorAscending(nullComparator));
        serviceLocator.addService(new LongComparatorAscending(nullComparator));
        serviceLocator.addService(new LongComparatorDescending(nullComparator));
        serviceLocator.addService(new StringComparatorAscending(nullComparator));
    }
}
