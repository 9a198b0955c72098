/*
 * Builds the local tickets metadata repository and registers it with the service locator. A read
 * job and a save job are each built from the encrypted file storage and JSON converter fetched
 * from the locator. Both jobs are then handed to the repository together with the time provider
 * and error converter.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketsMetadataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsMetadataJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class LocalTicketsMetadataJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final GetTicketsMetadataJob getTicketsMetadataJob = new GetTicketsMetadataJob(
            serviceLocator.get(PlatformEncryptedFileStorage.class),
            serviceLocator.get(JsonConverter.class)
        );

        final SaveTicketsMetadataJob saveTicketsMetadataJob = new SaveTicketsMetadataJob(
            serviceLocator.get(PlatformEncryptedFileStorage.class),
            serviceLocator.get(JsonConverter.class)
        );

        // Only the repository is added to the locator; the two jobs are never registered, so other
        // code reaches them only through the repository. This relies on the locator already
        // holding the storage, converter, time provider and error converter when this module runs.
        serviceLocator.addService(new LocalTicketsMetadataRepository(
            getTicketsMetadataJob,
            saveTicketsMetadataJob,
            serviceLocator.get(CurrentTimeProvider.class),
            serviceLocator.get(ExceptionToErrorConverter.class)
        ));
    }
}
