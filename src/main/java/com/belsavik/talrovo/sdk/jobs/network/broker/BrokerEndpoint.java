/*
 * Lists each broker call as a fixed HTTP method, a path beginning with a slash and a flag that
 * picks the split broker's base URL; callers read these through the three getters. Every constant
 * uses POST.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;

import javax.annotation.Nonnull;

/**
 * The broker's endpoints: the HTTP method, the path (after the broker's base URL) and whether the request goes to
 * the split broker (the per-resource services, at {@code https://<hostname>/edge/broker/v2/<brandId>}) rather than
 * the broker itself ({@code https://<hostname>/edge/broker/v1/<brandId>}).
 */
public enum BrokerEndpoint {
    DEVICE_INSTALL(HttpMethod.POST, "/device/install", false),
    DEVICE_LOGIN(HttpMethod.POST, "/device/login", false),
    ACCOUNT_CREATE(HttpMethod.POST, "/account/create", false),
    ACCOUNT_LOGIN(HttpMethod.POST, "/account/login", false),
    ACCOUNT_LOGIN_WITH_DEVICE_CHANGE(HttpMethod.POST, "/account/login/device-change", false),
    ACCOUNT_LOGOUT(HttpMethod.POST, "/account/logout", false),
    ACCOUNT_PASSWORD_CHANGE(HttpMethod.POST, "/account/password/change", false),
    ACCOUNT_PASSWORD_RESET(HttpMethod.POST, "/account/password/reset", false),
    /**
     * Only this constant and the next two set the split flag to true; the other thirteen leave it
     * false.
     */
    ENTITLEMENTS(HttpMethod.POST, "/entitlements", true),
    PRODUCT_RESTRICTIONS(HttpMethod.POST, "/product-restrictions", true),
    UPDATE_ENTITLEMENT(HttpMethod.POST, "/entitlements/update", true),
    PRODUCT_LOOKUP(HttpMethod.POST, "/products/lookup", false),
    CALCULATE_FEE(HttpMethod.POST, "/fees/calculate", false),
    TICKET_RESEND_RECEIPT(HttpMethod.POST, "/tickets/receipt/resend", false),
    TICKET_SYNC(HttpMethod.POST, "/tickets/sync", false),
    TOKENS(HttpMethod.POST, "/tokens", false);

    @Nonnull
    private final HttpMethod httpMethod;
    @Nonnull
    private final String path;
    /**
     * Set per constant and never changed afterwards; it is read through shouldSplitRequest().
     */
    private final boolean shouldSplitRequest;

    BrokerEndpoint(@Nonnull final HttpMethod httpMethod, @Nonnull final String path, final boolean shouldSplitRequest) {
        this.httpMethod = httpMethod;
        this.path = path;
        this.shouldSplitRequest = shouldSplitRequest;
    }

    @Nonnull
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    @Nonnull
    public String getPath() {
        return path;
    }

    public boolean shouldSplitRequest() {
        return shouldSplitRequest;
    }
}
