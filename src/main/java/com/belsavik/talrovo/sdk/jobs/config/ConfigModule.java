package com.belsavik.talrovo.sdk.jobs.config;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Registers what the configuration decides: the {@link ApiEntitlements} and {@link PurchaseModes} of the brand,
 * and the ticket storage version and optional features this SDK build supports.
 */
public class ConfigModule implements Module {

    /**
     * The version of the stored tickets' layout this SDK reads; stored tickets of any other version are replaced by
     * an empty sync.
     */
    static final Integer SUPPORTED_TICKET_STORAGE_VERSION = 1;
    /**
     * The optional features this SDK supports; tickets and products that require any other feature are left out.
     */
    static final List<String> SUPPORTED_FEATURES = Collections.emptyList();

    /**
     * Used as given when the module registers the entitlements and purchase modes; it is not
     * checked here.
     */
    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public ConfigModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // The entitlements and purchase modes come straight from the configuration. The version
        // and feature list are registered with an explicit type and name, and lookups must use
        // that same type and name. Renaming either one breaks those lookups.
        serviceLocator.addService(sdkConfiguration.getApiEntitlements());
        serviceLocator.addService(sdkConfiguration.getPurchaseModes());
        serviceLocator.addService(SUPPORTED_TICKET_STORAGE_VERSION, Integer.class, "supportedTicketStorageVersion");
        // List.class is raw, so the lookup returns an unchecked List.
        serviceLocator.addService(SUPPORTED_FEATURES, List.class, "supportedFeatureList");
    }
}
