/*
 * Describes failures while handling JSON Web Tokens, each a fixed code with a matching description
 * constant. The two constructors differ only in whether a cause error is attached.
 */
package com.belsavik.talrovo.sdk.error.jwt;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors related to handling JSON Web Tokens.
 */
public class JWTError extends Error {

    public static final String DOMAIN_JWT = "jwt";

    public static final Integer CODE_TOKEN_EMPTY = 100;
    public static final String DESCRIPTION_TOKEN_EMPTY = "Token is null or empty.";

    public static final Integer CODE_TOKEN_WRONG_FORM = 101;
    /**
     * A compact JWT is three base64url parts separated by dots (header, payload and signature), so
     * any other number of parts gets this code.
     */
    public static final String DESCRIPTION_TOKEN_WRONG_FORM = "Malformed JWT. Not in 3 parts.";

    public static final Integer CODE_DECODE_FAILED = 102;
    public static final String DESCRIPTION_DECODE_FAILED = "Failed to decode from base64.";

    public static final Integer CODE_TOKEN_JSON_READ_FAILED = 103;
    public static final String DESCRIPTION_TOKEN_JSON_READ_FAILED = "Failed to read json.";

    public JWTError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_JWT, code, description, cause);
    }

    /**
     * Uses Error's three-argument form, so no cause is recorded; use the other constructor when
     * wrapping a decode or JSON failure.
     */
    public JWTError(@Nonnull Integer code, @Nullable String description) {
        super(DOMAIN_JWT, code, description);
    }
}
