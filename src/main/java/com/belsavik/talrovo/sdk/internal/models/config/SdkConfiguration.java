package com.belsavik.talrovo.sdk.internal.models.config;

import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The brand's configuration the SDK is built with, read from the brand's configuration file by
 * {@link SdkConfigurationParser}.
 */
public class SdkConfiguration {

    /**
     * All fields are final: an instance keeps the references it was built with.
     */
    @Nonnull
    private final String brandId;
    @Nonnull
    private final String brandName;
    @Nonnull
    private final String environment;
    @Nonnull
    private final String hostname;
    /**
     * An empty list is stored as given, and the getter returns this same list.
     */
    @Nonnull
    private final List<String> certificatePins;
    /**
     * Stored as a plain string; nothing here checks that it is a valid time zone id.
     */
    @Nonnull
    private final String timeZone;
    @Nullable
    private final String payzoneIIN;
    /**
     * A primitive, so it is always set and never unknown.
     */
    private final boolean errorLoggingEnabled;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final PurchaseModes purchaseModes;

    public SdkConfiguration(@Nonnull final String brandId,
                            @Nonnull final String brandName,
                            @Nonnull final String environment,
                            @Nonnull final String hostname,
                            @Nonnull final List<String> certificatePins,
                            @Nonnull final String timeZone,
                            @Nullable final String payzoneIIN,
                            final boolean errorLoggingEnabled,
                            @Nonnull final ApiEntitlements apiEntitlements,
                            @Nonnull final PurchaseModes purchaseModes) {
        this.brandId = brandId;
        this.brandName = brandName;
        this.environment = environment;
        this.hostname = hostname;
        this.certificatePins = certificatePins;
        this.timeZone = timeZone;
        this.payzoneIIN = payzoneIIN;
        this.errorLoggingEnabled = errorLoggingEnabled;
        this.apiEntitlements = apiEntitlements;
        this.purchaseModes = purchaseModes;
    }

    @Nonnull
    public String getBrandId() {
        return brandId;
    }

    /**
     * @return the brand's display name.
     */
    @Nonnull
    public String getBrandName() {
        return brandName;
    }

    /**
     * @return the label of the server environment the brand's app runs against.
     */
    @Nonnull
    public String getEnvironment() {
        return environment;
    }

    /**
     * @return the host (optionally with ":port") of every server the SDK calls over https.
     */
    @Nonnull
    public String getHostname() {
        return hostname;
    }

    /**
     * @return the base64 SHA-256 hashes of the public keys the host's certificate chain is pinned to.
     */
    @Nonnull
    public List<String> getCertificatePins() {
        return certificatePins;
    }

    /**
     * @return the brand's Olson time zone id, e.g. "Europe/London".
     */
    @Nonnull
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * @return the issuer identification number of the brand's Payzone barcodes, or null when it has none.
     */
    @Nullable
    public String getPayzoneIIN() {
        return payzoneIIN;
    }

    /**
     * @return whether the SDK sends the errors it meets to the error log server.
     */
    public boolean isErrorLoggingEnabled() {
        return errorLoggingEnabled;
    }

    @Nonnull
    public ApiEntitlements getApiEntitlements() {
        return apiEntitlements;
    }

    @Nonnull
    public PurchaseModes getPurchaseModes() {
        return purchaseModes;
    }
}
