/*
 * Error subclass with the domain "common.refresh". It defines no codes of its own, so callers
 * supply the code, the description and the cause.
 */
package com.belsavik.talrovo.sdk.error.common;

import com.belsavik.talrovo.sdk.error.Error;

public class RefreshError extends Error {

    public static final String DOMAIN_REFRESH = "common.refresh";

    public RefreshError(Integer code, String description, Error cause) {
        super(DOMAIN_REFRESH, code, description, cause);
    }

}
