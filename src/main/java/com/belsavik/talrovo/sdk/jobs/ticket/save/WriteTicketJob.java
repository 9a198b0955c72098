/*
 * Writes a raw ticket's JSON, as UTF-8 bytes, through the encrypted file storage, using the ticket
 * id as the file name inside the tickets folder. A storage failure is returned as an
 * unable-to-save TicketAccessError with the storage error nested inside; success returns an empty
 * result.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.save;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Job for writing tickets.
 */
public class WriteTicketJob {

    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;

    public WriteTicketJob(@Nonnull PlatformEncryptedFileStorage platformEncryptedFileStorage) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull RawTicket ticket) {
        // The ticket's JSON object is written in its string form, as it came in, without being
        // converted through the JsonConverter.
        String contents = ticket.getTicketJSON().toString();
        Result<Void> fileStorageResult = platformEncryptedFileStorage.saveFileContents(
                Folder.getTicketsFolderName(),
                ticket.getTicketId(),
                contents.getBytes(StandardCharsets.UTF_8));
        if (fileStorageResult.hasFailed()) {
            return notifyError(fileStorageResult.getFailure());
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(Error static_error) {
        TicketAccessError error = new TicketAccessError(
                TicketAccessError.CODE_UNABLE_TO_SAVE,
                "Save failed",
                static_error
        );

        return new JobResult<>(null, error);
    }

}
