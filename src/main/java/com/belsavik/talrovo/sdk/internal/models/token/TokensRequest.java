package com.belsavik.talrovo.sdk.internal.models.token;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Request to generate a token from a customer session.
 */
public class TokensRequest extends BrokerRequest {
    
    /**
     * token request body.
     */
    private final TokensRequestBody body;
    
    public TokensRequest(TokensRequestBody body) {
        this.body = body;
    }
    
    public TokensRequestBody getBody() {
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
        // Equality also depends on whatever BrokerRequest.equals compares, not just the body.
        if (!super.equals(o)) {
            return false;
        }
        final TokensRequest that = (TokensRequest) o;
        return Objects.equals(body, that.body);
    }
    
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The base hash is combined with the body hash, and a null body adds 0. For example, a
        // base hash of 7 and a body hash of 5 give 31 * 7 + 5 = 222.
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }
    
    public static class Factory {
        
        /**
         * Create a TokensRequest with the relevant parameters.
         * @param clientSessionId A pre generated clientSessionId
         * @return A newly created {@link TokensRequest}
         */
        @Nonnull
        public TokensRequest create(
                @Nonnull final String clientSessionId
        ) {
            // The resulting request body carries only the client session id.
            return new TokensRequest(new TokensRequestBody(clientSessionId));
        }
    }
}
