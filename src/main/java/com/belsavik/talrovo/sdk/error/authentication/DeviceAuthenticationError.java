/*
 * Error subclass fixed to the domain "authentication.device". It defines one code, 100, paired
 * with the description "Device Blocked".
 */
package com.belsavik.talrovo.sdk.error.authentication;

import com.belsavik.talrovo.sdk.error.Error;

public class DeviceAuthenticationError extends Error {

    public static final String DESCRIPTION_DEVICE_BLOCKED = "Device Blocked";
    public static final String DOMAIN_DEVICE_AUTHENTICATION = "authentication.device";
    public static final Integer CODE_DEVICE_BLOCKED = 100;

    public DeviceAuthenticationError(Integer code, String description, Error cause) {
        super(DOMAIN_DEVICE_AUTHENTICATION, code, description, cause);
    }
}
