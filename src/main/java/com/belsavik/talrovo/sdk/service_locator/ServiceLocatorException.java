package com.belsavik.talrovo.sdk.service_locator;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;

/**
 * Thrown by the {@link ServiceLocator} when a service is missing or registered twice.
 */
public class ServiceLocatorException extends TalroVoSdkException {

    /**
     * Catching TalroVoSdkException catches this as well.
     */
    public ServiceLocatorException(String message) {
        super(message);
    }
}
