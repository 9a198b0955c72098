/*
 * Error subclass fixed to the domain "reset". It declares one code, 100, meaning the device-reset
 * entitlement was not found.
 */
package com.belsavik.talrovo.sdk.error.common;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ResetError extends Error {

    public static final String DESCRIPTION_ENTITLEMENT_NOT_FOUND = "The device-reset entitlement is required";
    public static final String DOMAIN_RESET = "reset";
    public static final Integer CODE_ENTITLEMENT_NOT_FOUND = 100;

    /**
     * The JSR-305 annotations document that code must be present while description and cause may
     * be null. They are hints for tools and are not checked at runtime.
     */
    public ResetError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_RESET, code, description, cause);
    }

}
