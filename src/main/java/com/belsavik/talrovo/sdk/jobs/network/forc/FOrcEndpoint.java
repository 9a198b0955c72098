/*
 * Pairs each FOrc operation with its HTTP method and path. A caller builds the URL from the
 * hostname, "/edge/forc", the brand id and this path. The enum only holds the pairs and sends
 * nothing itself.
 */
package com.belsavik.talrovo.sdk.jobs.network.forc;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;

import javax.annotation.Nonnull;

/**
 * The FOrc (payments, stored value top-up, refunds) endpoints: the HTTP method and the path after
 * {@code https://<hostname>/edge/forc}, to which callers append {@code /<brandId>/...}.
 */
public enum FOrcEndpoint {
    TOP_UP_INSTRUMENTS(HttpMethod.GET, "/v1/top-up/instruments"),
    TOP_UP(HttpMethod.POST, "/v1/top-up"),
    /**
     * UPDATE_SAVED_CARD and REMOVE_TOKENIZED_CARD share a path and differ only by method, so the
     * method must always travel with the path.
     */
    UPDATE_SAVED_CARD(HttpMethod.PUT, "/v1/cards"),
    REMOVE_TOKENIZED_CARD(HttpMethod.DELETE, "/v1/cards"),
    TICKET_REFUND_DETAILS(HttpMethod.GET, "/v1/refunds/details"),
    TICKET_REFUND(HttpMethod.POST, "/v1/refunds"),
    PAYMENT_OPTIONS(HttpMethod.GET, "/v1/payment-options"),
    PURCHASE(HttpMethod.POST, "/v1/purchase"),
    /**
     * Differs from PURCHASE only by its version prefix, so both endpoints can be used side by
     * side.
     */
    PURCHASE_V2(HttpMethod.POST, "/v2/purchase"),
    STORED_VALUE_PURCHASE(HttpMethod.POST, "/v1/stored-value/purchase");

    @Nonnull
    private final HttpMethod httpMethod;
    @Nonnull
    private final String path;

    FOrcEndpoint(@Nonnull final HttpMethod httpMethod, @Nonnull final String path) {
        this.httpMethod = httpMethod;
        this.path = path;
    }

    @Nonnull
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    @Nonnull
    public String getPath() {
        return path;
    }
}
