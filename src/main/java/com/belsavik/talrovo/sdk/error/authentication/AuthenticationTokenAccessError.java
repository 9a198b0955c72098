/*
 * Error subclass whose constructors always set the domain to "authentication.token.access", so
 * callers choose only the code, the description and, optionally, a cause. The constants pair each
 * code with the description text meant to go with it.
 */
package com.belsavik.talrovo.sdk.error.authentication;

import com.belsavik.talrovo.sdk.error.Error;

public class AuthenticationTokenAccessError extends Error {

    public static final String DESCRIPTION_READ_FAILED = "Read failed";
    public static final String DESCRIPTION_WRITE_FAILED = "Write failed";
    public static final String DESCRIPTION_TOKENS_DONT_MATCH = "Update failed";
    public static final String DESCRIPTION_INVALID_TOKEN_EXPIRY = "Invalid token expiry provided";
    public static final String DOMAIN_AUTHENTICATION_TOKEN_ACCESS = "authentication.token.access";
    public static final Integer CODE_READ_FAILED = 100;
    public static final Integer CODE_WRITE_FAILED = 101;
    /**
     * Code 102 is not assigned here. The codes in use are 100, 101, 103 and 104.
     */
    public static final Integer CODE_TOKENS_DONT_MATCH = 103;
    public static final Integer CODE_INVALID_TOKEN_EXPIRY = 104;

    public AuthenticationTokenAccessError(Integer code, String description) {
        super(DOMAIN_AUTHENTICATION_TOKEN_ACCESS, code, description);
    }

    /**
     * Use this form to keep the underlying Error attached as the cause.
     */
    public AuthenticationTokenAccessError(Integer code, String description, Error cause) {
        super(DOMAIN_AUTHENTICATION_TOKEN_ACCESS, code, description, cause);
    }

}
