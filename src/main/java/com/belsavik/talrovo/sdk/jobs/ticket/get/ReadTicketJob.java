/*
 * Reads the file named by the ticket id from the tickets folder in encrypted storage, decodes it
 * as UTF-8 and parses it into a Ticket. The three failure kinds map to two TicketAccessError
 * codes, which GetTicketsJob looks for when deciding whether a ticket may be skipped.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class ReadTicketJob {
    @Nonnull
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public ReadTicketJob(
        @Nonnull final PlatformEncryptedFileStorage platformEncryptedFileStorage,
        @Nonnull final JsonConverter jsonConverter
    ) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Ticket> readTicket(final String ticketId) {
        final Result<byte[]> fileContentsResult = platformEncryptedFileStorage.getFileContents(
            Folder.getTicketsFolderName(),
            ticketId
        );
        JobResult<Ticket> result;

        if (fileContentsResult.hasFailed()) {
            // A storage failure becomes CODE_UNABLE_TO_READ, "Read failed", with the storage error
            // as its cause.
            result = notifyError(fileContentsResult.getFailure());
        } else if (fileContentsResult.getSuccess() == null) {
            result = notifyError(TicketAccessError.CODE_NOT_FOUND, String.format("%s not found", ticketId));
        } else {
            final String ticketJson = new String(fileContentsResult.getSuccess(), StandardCharsets.UTF_8);
            try {
                final Ticket ticket = jsonConverter.convert(
                    ticketJson,
                    Ticket.class
                );

                result = new JobResult<Ticket>(ticket, null);
            } catch (JSONException e) {
                final Error error = new JsonError(e.getMessage());
                result = notifyError(error);
            }
        }

        return result;
    }

    /**
     * Builds a failure with the given code and message and no cause; it is used only for the
     * not-found case.
     */
    private JobResult<Ticket> notifyError(Integer errorCode, String errorMessage) {
        final Error error = new TicketAccessError(
                errorCode,
                errorMessage
        );

        final JobResult<Ticket> result = new JobResult<>(null, error);

        return result;
    }

    /**
     * Wraps any lower-level Error under CODE_UNABLE_TO_READ; it is used for both storage failures
     * and JSON failures.
     */
    private JobResult<Ticket> notifyError(final Error error) {
        final Error logError = new TicketAccessError(
            TicketAccessError.CODE_UNABLE_TO_READ,
            "Read failed",
            error
        );

        final JobResult<Ticket> result = new JobResult<>(null, logError);

        return result;
    }
}
