/*
 * Registers a LogRetailAppErrorsJob with the service locator, built from the ApiEntitlements and
 * ErrorLogger it already holds, so both must be registered before populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.error_logging;

import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class ErrorLoggingModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(
            new LogRetailAppErrorsJob(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(ErrorLogger.class)
            )
        );
    }
}
