/*
 * Error subclass fixed to the domain "authentication.token". Its only constructor also takes a
 * cause, and the constants supply the session-expired code and description.
 */
package com.belsavik.talrovo.sdk.error.authentication;

import com.belsavik.talrovo.sdk.error.Error;

public class AuthenticationTokenError extends Error {

    public static final String DESCRIPTION_SESSION_EXPIRED = "Session expired";
    public static final String DOMAIN = "authentication.token";
    public static final Integer CODE_SESSION_EXPIRED = 100;

    public AuthenticationTokenError(Integer code, String description, Error cause) {
        super(DOMAIN, code, description, cause);
    }

}
