/*
 * Defines the SDK info failure type, whose single constructor always tags the caller's code,
 * description and cause with the sdk.info domain.
 */
package com.belsavik.talrovo.sdk.error.sdk_info;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Error type used when performing SDK info operations.
 */
public class SDKInfoError extends Error {

    public static final String DOMAIN_SDK_INFO = "sdk.info";

    public static final Integer CODE_DEVICE_ID_NOT_FOUND = 100;

    public SDKInfoError(Integer code, String description, Error cause) {
        super(DOMAIN_SDK_INFO, code, description, cause);
    }
}
