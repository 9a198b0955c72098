package com.belsavik.talrovo.sdk.service_locator;

/**
 * A module which enables services to be bound to a service locator.  On application startup, each
 * module (and any sub-modules) should be loaded to populate the service locator.  Note: modules
 * provide binding details _only_, and should not have any logic inside them.
 */
public interface Module {

    /**
     * Populates the dependencies in this module and any sub-modules into the service locator.  Note this method
     * will be called by the service locator and does not need to be scheduled by application developers.
     *
     * @param serviceLocator The service locator to populate modules into.
     */
    void populateDependencies(ServiceLocator serviceLocator) throws ServiceLocatorException;

}
