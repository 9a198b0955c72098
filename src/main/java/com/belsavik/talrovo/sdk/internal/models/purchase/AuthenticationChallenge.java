/*
 * Holds an authentication challenge as three required strings: a return URL, an authentication
 * script and a signature. Instances are compared by value over all three.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class AuthenticationChallenge {
    @Nonnull
    private final String returnURL;
    @Nonnull
    private final String authenticationScript;
    @Nonnull
    private final String signature;

    /**
     * No null check is made here; the Nonnull annotations are the only guard, and equals relies on
     * them.
     */
    public AuthenticationChallenge(
        @Nonnull final String returnURL,
        @Nonnull final String authenticationScript,
        @Nonnull final String signature) {
        this.returnURL = returnURL;
        this.authenticationScript = authenticationScript;
        this.signature = signature;
    }

    @Nonnull
    public String getReturnURL() {
        return returnURL;
    }

    @Nonnull
    public String getAuthenticationScript() {
        return authenticationScript;
    }

    @Nonnull
    public String getSignature() {
        return signature;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final AuthenticationChallenge that = (AuthenticationChallenge) other;

        // Fields are dereferenced directly, so a challenge built with a null field throws
        // NullPointerException from equals rather than returning false.
        return returnURL.equals(that.returnURL)
            && authenticationScript.equals(that.authenticationScript)
            && signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(returnURL, authenticationScript, signature);
    }
}
