/*
 * Assembles an ETA edge URL from parts set through chained setters, each of which returns the same
 * builder. build requires hostname, brandId and path and throws an unchecked RuntimeException if
 * any is missing. A null apiVersion defaults to VERSION_V1 and is stored into the field, so a
 * reused builder keeps "v1".
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ETAUrlBuilder {

    @Nullable
    private String hostname;
    @Nullable
    private String brandId;
    @Nullable
    private String path;
    @Nullable
    private String queryParameters;
    @Nullable
    private String apiVersion;

    @Nonnull
    public static final String VERSION_V1 = "v1";

    @Nonnull
    public ETAUrlBuilder setHostname(@Nonnull final String hostname) {
        this.hostname = hostname;
        return this;
    }

    @Nonnull
    public ETAUrlBuilder setBrandId(@Nonnull final String brandId) {
        this.brandId = brandId;
        return this;
    }

    @Nonnull
    public ETAUrlBuilder setPath(@Nonnull final String path) {
        this.path = path;
        return this;
    }

    @Nonnull
    public ETAUrlBuilder setQueryParameters(@Nullable final String query) {
        this.queryParameters = query;
        return this;
    }

    @Nonnull
    public ETAUrlBuilder setApiVersion(@Nonnull final String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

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
        if (apiVersion == null) {
            apiVersion = VERSION_V1;
        }

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("https://").append(hostname).append("/edge/eta/").append(apiVersion).append("/rider/").append(brandId);

        // The check keeps a single slash whether or not the path starts with "/".
        if (!path.startsWith("/")) {
            stringBuilder.append("/");
        }

        stringBuilder.append(path);

        // Query "a=1" becomes "?a=1", query "?a=1" is kept as is, and a null query adds nothing.
        if (queryParameters != null) {
            if (!queryParameters.startsWith("?")) {
                stringBuilder.append("?");
            }
            stringBuilder.append(queryParameters);
        }

        return stringBuilder.toString();
    }
}
