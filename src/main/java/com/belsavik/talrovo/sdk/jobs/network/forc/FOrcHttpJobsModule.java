/*
 * Builds one FOrcHttpJob from services other modules must already have registered and adds it to
 * the locator. The hostname from the configuration is the only value this module supplies itself.
 */
package com.belsavik.talrovo.sdk.jobs.network.forc;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Module which provides the {@link FOrcHttpJob}.
 */
public class FOrcHttpJobsModule implements Module {

    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public FOrcHttpJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Both plain job factories are passed in: makeRequest sends through the first and
        // makePlainRequest through the second. A service that is not yet registered makes this get
        // call fail, which is why module order matters.
        serviceLocator.addService(new FOrcHttpJob(
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(PlainHttpJob2.Factory.class),
                serviceLocator.get(JsonConverter.class),
                sdkConfiguration.getHostname()));
    }
}
