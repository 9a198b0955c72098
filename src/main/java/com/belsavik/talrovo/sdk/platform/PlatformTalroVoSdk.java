/*
 * Base for platform SDK entry points: keeps the given service locator and lets subclasses fetch
 * registered services by class, or by class plus name, such as the directory path.
 */
package com.belsavik.talrovo.sdk.platform;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public abstract class PlatformTalroVoSdk {
    protected final ServiceLocator serviceLocator;

    public PlatformTalroVoSdk(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    protected abstract Object getTargetContext();

    protected <T> T getServiceForClass(Class<T> clazz) {
        return serviceLocator.get(clazz);
    }

    protected <T> T getServiceForClass(Class<T> clazz, String name) {
        return serviceLocator.get(clazz, name);
    }
}
