/*
 * Groups a challenge URL, challenge HTML, an authentication script and a signature into one
 * immutable value, with a getter per field. Values are stored exactly as passed, and equals and
 * hashCode cover all four strings.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ThreeDSBrowserChallenge {

    @Nonnull
    private final String challengeURL;
    @Nonnull
    private final String challengeHTML;
    @Nonnull
    private final String authenticationScript;
    @Nonnull
    private final String signature;

    public ThreeDSBrowserChallenge(
            @Nonnull final String challengeURL,
            @Nonnull final String challengeHTML,
            @Nonnull final String authenticationScript,
            @Nonnull final String signature) {
        // The @Nonnull marks are not enforced here; each argument is stored as given.
        this.challengeURL = challengeURL;
        this.challengeHTML = challengeHTML;
        this.authenticationScript = authenticationScript;
        this.signature = signature;
    }

    @Nonnull
    public String getChallengeURL() {
        return challengeURL;
    }

    @Nonnull
    public String getChallengeHTML() {
        return challengeHTML;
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
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ThreeDSBrowserChallenge that = (ThreeDSBrowserChallenge) o;
        // Each field is compared with its own equals, so an instance built with a null field
        // throws NullPointerException once that comparison is reached. By contrast, hashCode uses
        // Objects.hash, which accepts nulls.
        return challengeURL.equals(that.challengeURL)
                && challengeHTML.equals(that.challengeHTML)
                && authenticationScript.equals(that.authenticationScript)
                && signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                challengeURL,
                challengeHTML,
                authenticationScript,
                signature
        );
    }
}
