/*
 * Carries the token string of a tokens response, and compares and hashes instances by that string
 * alone.
 */
package com.belsavik.talrovo.sdk.internal.models.token;

/**
 * TokensResponse body.
 */
public class TokensResponseBody {

    /**
     * Token to identify a customer session for the brand.
     */
    private final String token;

    public TokensResponseBody(final String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final TokensResponseBody that = (TokensResponseBody) o;

        // This comparison is null-safe: two bodies with null tokens are equal, but a null token
        // and a non-null token are not.
        return token != null ? token.equals(that.token) : that.token == null;
    }

    @Override
    public int hashCode() {
        // A null token hashes to 0, which agrees with equals treating two null tokens as equal.
        return token != null ? token.hashCode() : 0;
    }
}
