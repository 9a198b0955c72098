/*
 * Builds one DataStoreHttpJob from services already in the locator, plus the hostname and brand id
 * from the SDK configuration, then registers it. GetTokenJob, CommonHeadersProvider and
 * PlainHttpJob.Factory must already be registered before populateDependencies runs, because they
 * are fetched here.
 */
package com.belsavik.talrovo.sdk.jobs.network.datastore;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.GetTokenJob;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class DataStoreHttpJobsModule implements Module {

    private SdkConfiguration sdkConfiguration;

    public DataStoreHttpJobsModule(SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        DataStoreHttpJob job = new DataStoreHttpJob(
                serviceLocator.get(GetTokenJob.class),
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(PlainHttpJob.Factory.class),
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId());
        // Only the DataStoreHttpJob is added, and under whatever key addService derives from it.
        serviceLocator.addService(job);
    }
}
