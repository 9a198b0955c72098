/*
 * Holds one received HTTP response: the status code, a header map with one string value per name
 * and the raw body bytes, all fixed in the constructor and returned by the getters as the same
 * references.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * An HTTP response as the platform's HTTP client received it: status code, headers and the raw body.
 */
public class HttpResponse {

    /**
     * Only one value per header name fits, since the map holds a single String for each key.
     */
    @Nonnull
    private final Map<String, String> responseHeaders;
    /**
     * The array reference is kept and returned as given, so a change made through it is seen by
     * every holder of this response.
     */
    @Nonnull
    private final byte[] responseBody;
    private final int statusCode;

    public HttpResponse(
            @Nonnull final Map<String, String> responseHeaders,
            @Nonnull final byte[] responseBody,
            final int statusCode) {
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
        this.statusCode = statusCode;
    }

    @Nonnull
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    @Nonnull
    public byte[] getResponseBody() {
        return responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
