/*
 * Wires the ticket-activation storage jobs into the service locator. The encrypted file storage
 * and JSON converter must already be registered, since they are fetched first. One get job and one
 * save job are created, and the same instances are handed to the save-activation factory and the
 * delete job, so all of them work through shared objects. The get and save jobs must therefore be
 * built before the two that depend on them.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.delete.DeleteTicketActivationsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.save.SaveTicketActivationJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.save.SaveTicketActivationsJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the jobs that keep a ticket's activations until they are synced with the broker.
 */
public class TicketActivationJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformEncryptedFileStorage encryptedFileStorage =
                serviceLocator.get(PlatformEncryptedFileStorage.class);
        final JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);

        final GetTicketActivationsJob getTicketActivationsJob =
                new GetTicketActivationsJob(encryptedFileStorage, jsonConverter);
        serviceLocator.addService(getTicketActivationsJob);

        final SaveTicketActivationsJob saveTicketActivationsJob =
                new SaveTicketActivationsJob(encryptedFileStorage, jsonConverter);
        serviceLocator.addService(saveTicketActivationsJob);

        // A factory is registered rather than a job, because each save is created around its own
        // activation record.
        serviceLocator.addService(
                new SaveTicketActivationJob.Factory(getTicketActivationsJob, saveTicketActivationsJob));

        serviceLocator.addService(new DeleteTicketActivationsJob(
                encryptedFileStorage,
                getTicketActivationsJob,
                saveTicketActivationsJob));
    }
}
