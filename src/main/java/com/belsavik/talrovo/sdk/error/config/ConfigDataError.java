/*
 * Error subclass fixed to the domain "config.data". It declares four codes, 100 to 103, but no
 * description strings, so each caller passes its own description and cause.
 */
package com.belsavik.talrovo.sdk.error.config;

import com.belsavik.talrovo.sdk.error.Error;

public class ConfigDataError extends Error {

    public static final String DOMAIN_CONFIG = "config.data";
    public static final Integer CODE_BAD_LENGTH = 100;
    public static final Integer CODE_BAD_SIGNATURE = 101;
    public static final Integer CODE_EXPIRY_DATE_INVALID = 102;
    public static final Integer CODE_SDK_VERSION_INVALID = 103;

    public ConfigDataError(Integer code, String description, Error cause) {
        super(DOMAIN_CONFIG, code, description, cause);
    }

}
