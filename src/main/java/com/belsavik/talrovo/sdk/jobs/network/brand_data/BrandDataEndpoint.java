package com.belsavik.talrovo.sdk.jobs.network.brand_data;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;

import javax.annotation.Nonnull;

/**
 * The brand data documents the SDK downloads: the HTTP method and the path after
 * {@code https://<hostname>/edge/brand-data/<brandId>} (see {@link BrandDataUrlBuilder}).
 */
public enum BrandDataEndpoint {
    FARE_BLOCKS(HttpMethod.GET, "/fare-blocks"),
    STATIONS(HttpMethod.GET, "/stations");

    @Nonnull
    private final HttpMethod httpMethod;
    @Nonnull
    private final String path;

    BrandDataEndpoint(@Nonnull final HttpMethod httpMethod, @Nonnull final String path) {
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
