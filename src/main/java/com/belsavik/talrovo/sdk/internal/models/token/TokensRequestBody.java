/*
 * Holds the client session id sent in a tokens request. It is immutable, and two bodies are equal
 * when their ids are equal, with two null ids counting as equal.
 */
package com.belsavik.talrovo.sdk.internal.models.token;

/**
 * TokensRequest body.
 */
public class TokensRequestBody {

    /**
     * Identifier of the client session the token is generated for.
     */
    private final String clientSessionId;

    public TokensRequestBody(final String clientSessionId) {
        this.clientSessionId = clientSessionId;
    }

    public String getClientSessionId() {
        return clientSessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final TokensRequestBody that = (TokensRequestBody) o;

        return clientSessionId != null ? clientSessionId.equals(that.clientSessionId) : that.clientSessionId == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating two null ids as equal.
        return clientSessionId != null ? clientSessionId.hashCode() : 0;
    }
}
