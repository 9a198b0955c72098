/*
 * Represents errors in the "fatal" domain; the code, description and optional cause go straight
 * through to Error.
 */
package com.belsavik.talrovo.sdk.error.fatal;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * General, fatal errors.
 */
public class FatalError extends Error {
    public static final String DOMAIN_FATAL = "fatal";

    /**
     * The device has been blocked.
     */
    public static final Integer CODE_DEVICE_BLOCKED = 100;
    public static final String DESCRIPTION_DEVICE_BLOCKED = "Device blocked";

    /**
     * Callers pair CODE_DEVICE_BLOCKED with DESCRIPTION_DEVICE_BLOCKED themselves, because this
     * constructor fills in neither.
     */
    public FatalError(Integer code, String description, Error cause) {
        super(DOMAIN_FATAL, code, description, cause);
    }
}
