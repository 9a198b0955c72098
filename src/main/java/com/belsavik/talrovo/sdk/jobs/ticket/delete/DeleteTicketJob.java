/*
 * Deletes one ticket's file, named by its id, from the tickets folder of the encrypted file
 * storage. A failed delete becomes a TicketAccessError with the unable-to-delete code and the
 * storage failure as its cause; success yields an empty JobResult. It does not touch the metadata
 * cache or the stored id list.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.delete;

import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

public class DeleteTicketJob {

    private final PlatformEncryptedFileStorage encryptedFileStorage;

    public DeleteTicketJob(final PlatformEncryptedFileStorage encryptedFileStorage) {
        this.encryptedFileStorage = encryptedFileStorage;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId) {
        // The ticket id is used directly as the file name inside the tickets folder.
        Result<Void> deleteFileResult = encryptedFileStorage.deleteFile(Folder.getTicketsFolderName(), ticketId);

        if (deleteFileResult.hasFailed()) {
            return notifyError(
                TicketAccessError.CODE_UNABLE_TO_DELETE,
                "Delete failed",
                deleteFileResult.getFailure()
            );
        } else {
            return new JobResult<>(null, null);
        }

    }

    @Nonnull
    private JobResult<Void> notifyError(
        final Integer code,
        final String message,
        final com.belsavik.talrovo.sdk.error.Error error
    ) {
        // Wraps the storage failure as the cause, keeping it reachable beneath the ticket-level
        // code and message.
        TicketAccessError converted = new TicketAccessError(code, message, error);
        return new JobResult<>(null, converted);
    }
}
