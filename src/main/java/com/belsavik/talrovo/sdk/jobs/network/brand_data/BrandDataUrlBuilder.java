/*
 * Collects the hostname, brand id and path through chained setters and joins them in build.
 */
package com.belsavik.talrovo.sdk.jobs.network.brand_data;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builds the URL of a brand data document: {@code https://<hostname>/edge/brand-data/<brandId><path>}.
 */
public class BrandDataUrlBuilder {

    @Nullable
    private String hostname;
    @Nullable
    private String brandId;
    @Nullable
    private String path;

    @Nonnull
    public BrandDataUrlBuilder setHostname(@Nonnull final String hostname) {
        this.hostname = hostname;
        return this;
    }

    @Nonnull
    public BrandDataUrlBuilder setBrandId(@Nonnull final String brandId) {
        this.brandId = brandId;
        return this;
    }

    @Nonnull
    public BrandDataUrlBuilder setPath(@Nonnull final String path) {
        this.path = path;
        return this;
    }

    /**
     * Throws a RuntimeException for the first unset part, checked in the order hostname, brand id,
     * path. The builder keeps its values, so it can be built again after one of them changes.
     */
    @Nonnull
    public String build() {
        if (hostname == null) {
            throw new RuntimeException("hostname cannot be null");
        }
        if (brandId == null) {
            throw new RuntimeException("brandId cannot be null");
        }
        if (path == null) {
            throw new RuntimeException("path cannot be null");
        }

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://").append(hostname).append("/edge/brand-data/").append(brandId);
        if (!path.startsWith("/")) {
            stringBuilder.append("/");
        }
        stringBuilder.append(path);
        return stringBuilder.toString();
    }
}
