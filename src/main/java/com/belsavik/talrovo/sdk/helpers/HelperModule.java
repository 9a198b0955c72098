/*
 * Registers one instance of each shared helper with the service locator, so jobs and modules can
 * take them from there.
 */
package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the stateless helpers that jobs and modules take from the service locator.
 */
public class HelperModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new ExceptionToErrorConverter());
        serviceLocator.addService(new SafeConversionUtils());
        // The CurrentTimeProvider is fetched once, while this module populates the locator, rather
        // than on each call. It must therefore be registered before this module runs.
        serviceLocator.addService(new CurrentCalendarProvider(serviceLocator.get(CurrentTimeProvider.class)));
        serviceLocator.addService(new Base32());
        serviceLocator.addService(new Base64.Decoder());
        serviceLocator.addService(new LuhnAlgorithm());
        serviceLocator.addService(new PriceFormatter());
    }
}
