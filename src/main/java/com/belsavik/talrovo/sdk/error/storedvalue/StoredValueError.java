/*
 * Defines the stored-value failure type, with codes for no logged-in user, a required entitlement,
 * a type that does not exist and a top-up value that is too low. The two-argument constructor
 * delegates with a null cause, so every instance is built through the same superclass call with
 * the stored_value domain.
 */
package com.belsavik.talrovo.sdk.error.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StoredValueError extends Error {

    public static final String DOMAIN_STORED_VALUE = "stored_value";

    public static final Integer CODE_NO_USER_LOGGED_IN = 100;
    public static final Integer CODE_STORED_VALUE_ENTITLEMENT_REQUIRED = 101;
    public static final Integer CODE_INCOMM_TYPE_DOES_NOT_EXIST = 102;
    public static final Integer CODE_MAX_TOP_UP_VALUE_IS_TOO_LOW = 103;

    public StoredValueError(@Nonnull final Integer code, @Nullable final String description) {
        this(code, description, null);
    }

    public StoredValueError(@Nonnull final Integer code, @Nullable final String description, @Nullable final Error cause) {
        super(DOMAIN_STORED_VALUE, code, description, cause);
    }
}
