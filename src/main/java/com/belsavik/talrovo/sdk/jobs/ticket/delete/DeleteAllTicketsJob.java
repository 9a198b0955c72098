/*
 * Deletes every stored ticket file at once. execute asks the encrypted file storage to delete the
 * whole tickets folder, then clears the metadata repository's cache. A storage failure is wrapped
 * in a StorageError with the delete-ticket code and returned inside a JobResult. Success returns a
 * JobResult whose value and failure are both null.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.delete;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

public class DeleteAllTicketsJob {

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;

    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;

    public DeleteAllTicketsJob(
        @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
        @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
    }

    @Nonnull
    public JobResult<Void> execute() {
        String ticketsFolderName = Folder.getTicketsFolderName();
        Result<Void> deleteFileResult = encryptedFileStorage.deleteFiles(ticketsFolderName);
        // The cache is cleared before the failure check, so cached ticket metadata is dropped even
        // when the folder delete fails.
        localTicketsMetadataRepository.clearCache();
        if (deleteFileResult.hasFailed()) {
            return notifyError(
                StorageError.CODE_DELETE_TICKET_FAILED,
                "Deleting ticket from local file storage failed",
                deleteFileResult.getFailure()
            );
        }
        // The type is Void, so there is no value to return; a null failure slot marks success.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(
        @Nonnull final Integer code,
        @Nonnull final String message,
        @Nonnull final com.belsavik.talrovo.sdk.error.Error error
    ) {
        // The storage failure becomes the cause of the new StorageError, so the caller gets the
        // job's code and message and still has the underlying error.
        StorageError converted = new StorageError(code, message, error);
        return new JobResult<>(null, converted);
    }
}
