/*
 * Defines the "account.user.access" domain with three codes: read 100, write 101 and delete 102.
 * The cause can wrap the storage failure as underlyingError, so containsError can still find it
 * through this error.
 */
package com.belsavik.talrovo.sdk.error.account;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors of reading, writing and deleting the locally stored user account.
 */
public class UserAccountAccessError extends Error {
    public static final String DOMAIN_USER_ACCOUNT_ACCESS = "account.user.access";

    public static final Integer CODE_READ_FAILED = 100;
    public static final Integer CODE_WRITE_FAILED = 101;
    public static final Integer CODE_DELETE_FAILED = 102;

    public UserAccountAccessError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_USER_ACCOUNT_ACCESS, code, description, cause);
    }
}
