package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * The HTTP methods the SDK sends requests with.
 */
public enum HttpMethod {
    /**
     * The constant names match the standard HTTP method tokens exactly.
     */
    GET,
    POST,
    PUT,
    DELETE,
    PATCH
}
