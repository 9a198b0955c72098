/*
 * Defines the "account.login" domain with codes 100 to 105, built with or without a cause.
 * Although its text starts with "account", containsError compares whole domain strings with
 * equals. A check against AccountError.DOMAIN_ACCOUNT therefore never matches a LoginError.
 */
package com.belsavik.talrovo.sdk.error.account;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors of logging a user account in.
 */
public class LoginError extends Error {
    public static final String DOMAIN_ACCOUNT_LOGIN = "account.login";

    public static final Integer CODE_ANOTHER_USER_ALREADY_LOGGED_IN = 100;
    public static final Integer CODE_FAILED_SAVING_AUTHENTICATION_TOKEN = 101;
    public static final Integer CODE_UNEXPECTED_REASON_IN_SERVER_RESPONSE = 102;
    public static final Integer CODE_DEVICE_SWITCH_INFORMATION_MISSING_FROM_ACCOUNT_LOGIN_RESPONSE = 103;
    public static final Integer CODE_USERNAME_OR_PASSWORD_INVALID = 104;
    public static final Integer CODE_USER_BLOCKED = 105;

    /**
     * With no cause, this error ends the chain that getRecursiveErrorDescription and containsError
     * walk.
     */
    public LoginError(@Nonnull Integer code, @Nullable String description) {
        super(DOMAIN_ACCOUNT_LOGIN, code, description);
    }

    public LoginError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_ACCOUNT_LOGIN, code, description, cause);
    }
}
