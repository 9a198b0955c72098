/*
 * Wraps a tokens response body in a broker response, and compares and hashes instances by the body
 * together with whatever the parent's equals and hashCode cover.
 */
package com.belsavik.talrovo.sdk.internal.models.token;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.Objects;

/**
 * Response to generate a token from a customer session.
 */
public class TokensResponse extends BrokerResponse {
    
    /**
     * Tokens response body.
     */
    private final TokensResponseBody body;
    
    public TokensResponse(TokensResponseBody body) {
        this.body = body;
    }
    
    public TokensResponseBody getBody() {
        return body;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The parent's equals must also hold, so two responses with equal bodies can still be
        // unequal.
        if (!super.equals(o)) {
            return false;
        }
        final TokensResponse that = (TokensResponse) o;
        return Objects.equals(body, that.body);
    }
    
    @Override
    public int hashCode() {
        // The parent hash is mixed with the body's so the result stays consistent with equals, and
        // Objects.hash accepts a null body.
        return Objects.hash(super.hashCode(), body);
    }
}
