/*
 * Error subclass fixed to the domain "authentication.device.access", with a read-failure code and
 * a write-failure code, each paired with a description.
 */
package com.belsavik.talrovo.sdk.error.authentication;

import com.belsavik.talrovo.sdk.error.Error;

public class DeviceAccountAccessError extends Error {

    public static final String DESCRIPTION_READ_FAILED = "Read failed";
    public static final String DESCRIPTION_WRITE_FAILED = "Write failed";
    /**
     * Codes 100 and 101 repeat the token-access error's values, so only the domain string tells
     * the two apart.
     */
    public static final String DOMAIN_DEVICE_ACCOUNT_ACCESS = "authentication.device.access";
    public static final Integer CODE_READ_FAILED = 100;
    public static final Integer CODE_WRITE_FAILED = 101;

    public DeviceAccountAccessError(Integer code, String description, Error cause) {
        super(DOMAIN_DEVICE_ACCOUNT_ACCESS, code, description, cause);
    }

}
