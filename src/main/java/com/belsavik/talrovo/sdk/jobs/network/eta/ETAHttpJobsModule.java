/*
 * Builds the ETAHttpJob from the token repository, the common headers provider and the
 * PlainHttpJob2 factory in the locator, together with the configured hostname and brand id. It
 * wraps the job in ETAHttpJobs and registers only that wrapper. The three dependencies must be in
 * the locator before populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.ETAAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Module which provides the ETAHttpJobs class.
 */
public class ETAHttpJobsModule implements Module {

    private final SdkConfiguration sdkConfiguration;

    public ETAHttpJobsModule(SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {

        ETAHttpJob job = new ETAHttpJob(
                serviceLocator.get(ETAAuthenticationTokenRepository.class),
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(PlainHttpJob2.Factory.class),
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId());

        // The inner ETAHttpJob is not registered itself, so other code reaches it only through
        // this wrapper.
        ETAHttpJobs etaHttpJob = new ETAHttpJobs(job);

        serviceLocator.addService(etaHttpJob);
    }
}
