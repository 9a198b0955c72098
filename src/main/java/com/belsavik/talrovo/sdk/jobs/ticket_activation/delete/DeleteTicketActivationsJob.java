/*
 * Removes unsynced activation records from encrypted storage, either by deleting the ticket's
 * whole file or by keeping only records newer than a given start time. The partial form reads the
 * records through GetTicketActivationsJob, filters them and writes the rest back with
 * SaveTicketActivationsJob. When nothing is left it falls back to the full delete. Every failure,
 * whether from reading, writing or deleting, comes back as a StorageError with
 * CODE_DELETE_TICKET_ACTIVATION_FAILED.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.delete;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.save.SaveTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Deletes the unsynced activation records of a ticket: all of them, or those the broker has received.
 */
public class DeleteTicketActivationsJob {

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final GetTicketActivationsJob getTicketActivationsJob;
    @Nonnull
    private final SaveTicketActivationsJob saveTicketActivationsJob;

    public DeleteTicketActivationsJob(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final GetTicketActivationsJob getTicketActivationsJob,
            @Nonnull final SaveTicketActivationsJob saveTicketActivationsJob) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.getTicketActivationsJob = getTicketActivationsJob;
        this.saveTicketActivationsJob = saveTicketActivationsJob;
    }

    /**
     * Deletes every activation record of the ticket.
     */
    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId) {
        // The file is named by the ticket id inside the activations folder, the same place the get
        // and save jobs use.
        final Result<Void> result = encryptedFileStorage.deleteFile(Folder.getActivationsFolderName(), ticketId);
        if (result.hasFailed()) {
            return notifyError(result.getFailure());
        }
        return new JobResult<>(null, null);
    }

    /**
     * Deletes the activation records of the ticket that started at or before the given timestamp, keeping the ones
     * made since.
     */
    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId, @Nonnull final Long latestActivationStart) {
        final JobResult<List<TicketActivationRecord>> getResult = getTicketActivationsJob.execute(ticketId);
        if (getResult.hasFailed()) {
            return notifyError(getResult.getFailure());
        }

        final List<TicketActivationRecord> remainingRecords = new ArrayList<>();
        for (final TicketActivationRecord record : getResult.getSuccess()) {
            // The comparison is strictly greater, so a record whose timestamp equals
            // latestActivationStart is deleted; with a start of 1000, records at 900 and 1000 go
            // and one at 1100 stays.
            if (record.getTimestamp() > latestActivationStart) {
                remainingRecords.add(record);
            }
        }

        // Deleting the file instead of saving an empty list leaves no file for the ticket; the
        // full delete already wraps its own errors, so its result is returned as it is.
        if (remainingRecords.isEmpty()) {
            return execute(ticketId);
        }

        // Replaces the stored list with only the kept records.
        final JobResult<Void> saveResult = saveTicketActivationsJob.execute(ticketId, remainingRecords);
        if (saveResult.hasFailed()) {
            return notifyError(saveResult.getFailure());
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // The underlying failure is kept as the cause.
        final StorageError storageError = new StorageError(
                StorageError.CODE_DELETE_TICKET_ACTIVATION_FAILED,
                "Deleting the ticket activations failed",
                error);
        return new JobResult<>(null, storageError);
    }
}
