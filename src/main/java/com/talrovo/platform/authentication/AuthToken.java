package com.talrovo.platform.authentication;

import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

/**
 * The session token of the legacy native layer and its expiry, read for migration into the SDK. It is the SDK's
 * {@link AuthenticationToken} under its legacy name.
 */
public class AuthToken extends AuthenticationToken {

    /**
     * Adds no state or behaviour of its own to the SDK token.
     */
    public AuthToken(final String sessionToken, final long expiry) {
        super(sessionToken, expiry);
    }
}
