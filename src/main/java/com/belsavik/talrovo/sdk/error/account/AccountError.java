/*
 * Defines the "account" error domain with codes 100 to 107 and one constructor, in which the
 * description and cause may each be null. CODE_ANOTHER_USER_ALREADY_LOGGED_IN is 105 here. The
 * same name in LoginError is 100 under "account.login", so a check must use the constant and
 * domain of the same class.
 */
package com.belsavik.talrovo.sdk.error.account;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors of the user account features: logout, password change, account creation, history.
 */
public class AccountError extends Error {
    public static final String DOMAIN_ACCOUNT = "account";

    public static final Integer CODE_NOT_LOGGED_IN = 100;
    public static final Integer CODE_PAGE_SIZE_MUST_BE_POSITIVE = 101;
    public static final Integer CODE_PAGE_SIZE_EXCEEDS_MAXIMUM = 102;
    public static final Integer CODE_WEAK_PASSWORD = 103;
    public static final Integer CODE_CHANGE_PASSWORD_FAILED_INCORRECT_PASSWORD = 104;
    public static final Integer CODE_ANOTHER_USER_ALREADY_LOGGED_IN = 105;
    public static final Integer CODE_CREATION_FAILED_INVALID_EMAIL_FORMAT = 106;
    public static final Integer CODE_CREATION_FAILED_USERNAME_UNAVAILABLE = 107;

    public AccountError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_ACCOUNT, code, description, cause);
    }
}
