/*
 * Saves a batch of raw tickets and then records their ids in the local tickets metadata. It first
 * reads the existing id list. For each ticket, in order, it writes the ticket file through
 * WriteTicketJob, stores the critical activation details through SaveCriticalTicketDetailsJob, and
 * adds the id to the list. It then writes the merged list back once, with or without a wallet
 * metadata version. The first failure stops the run and is returned as an unable-to-save
 * TicketAccessError; the id list is then not written, and this job does not roll back earlier
 * writes.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.save;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Job for saving tickets.
 */
public class SaveTicketsJob {

    @Nonnull
    private final WriteTicketJob writeTicketJob;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final SaveCriticalTicketDetailsJob saveCriticalTicketDetailsJob;
    @Nonnull
    private final ErrorLogger errorLogger;

    public SaveTicketsJob(
            @Nonnull WriteTicketJob writeTicketJob,
            @Nonnull ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull SaveCriticalTicketDetailsJob saveCriticalTicketDetailsJob,
            @Nonnull ErrorLogger errorLogger) {
        this.writeTicketJob = writeTicketJob;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.saveCriticalTicketDetailsJob = saveCriticalTicketDetailsJob;
        this.errorLogger = errorLogger;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull List<RawTicket> newTickets) {
        // Passes no wallet metadata version, so the id list is written through the single-argument
        // update.
        return execute(newTickets, null);
    }

    @Nonnull
    public JobResult<Void> execute(
            @Nonnull List<RawTicket> newTickets,
            @Nullable Integer walletMetadataVersion) {
        // Leaves clearing off, so an unreadable metadata store aborts the save.
        return execute(newTickets, walletMetadataVersion, false);
    }

    @Nonnull
    public JobResult<Void> execute(
            @Nonnull List<RawTicket> newTickets,
            @Nullable Integer walletMetadataVersion,
            boolean clearCorruptedTicketsMetadata) {
        List<String> ticketIds;
        try {
            // Copied into a new ArrayList so ids can be appended without changing the list the
            // repository handed back.
            ticketIds = new ArrayList<>(localTicketsMetadataRepository.getTicketIds());
        } catch (ConvertedErrorException exception) {
            Error error = exceptionToErrorConverter.convertExceptionToError(exception);
            // Recovery happens only when the caller asked to clear corrupted metadata and the
            // error contains the failed-reading-metadata code. Any other error, or the flag being
            // false, aborts the save before any ticket is written.
            if (!(clearCorruptedTicketsMetadata && failedReadingTicketsMetadata(error))) {
                return notifyError(error);
            }
            // The read error is logged and the run goes on from an empty list, so the metadata
            // written at the end holds only this batch's ids.
            errorLogger.logSDKError(error);
            ticketIds = new ArrayList<>();
        }

        for (RawTicket rawTicket : newTickets) {
            // The ticket file is written before its critical details, so a failed file write
            // leaves no backup details for that ticket.
            JobResult<Void> jobResult = writeTicketJob.execute(rawTicket);
            if (jobResult.hasFailed()) {
                return notifyError(jobResult.getFailure());
            }

            jobResult = saveCriticalTicketDetailsJob.execute(
                    rawTicket.getTicketId(),
                    rawTicket.getActivationDetails()
            );
            if (jobResult.hasFailed()) {
                return notifyError(jobResult.getFailure());
            }

            String ticketId = rawTicket.getTicketId();
            // The contains check keeps ids unique while preserving their order: existing ids [a,
            // b] and a batch with ticket ids [b, c] end up as [a, b, c].
            if (!ticketIds.contains(ticketId)) {
                ticketIds.add(ticketId);
            }
        }

        try {
            // The metadata is updated only after every ticket has been saved, so an aborted loop
            // leaves the stored id list unchanged.
            if (walletMetadataVersion == null) {
                localTicketsMetadataRepository.updateTicketIds(ticketIds);
            } else {
                localTicketsMetadataRepository.updateTicketIds(ticketIds, walletMetadataVersion);
            }
        } catch (ConvertedErrorException exception) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(exception));
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull Error static_error) {
        TicketAccessError error = new TicketAccessError(
                TicketAccessError.CODE_UNABLE_TO_SAVE,
                "Save failed",
                static_error
        );

        return new JobResult<>(null, error);
    }

    private boolean failedReadingTicketsMetadata(@Nonnull Error error) {
        // Reports whether the given error contains a "ticket.access" error carrying the
        // failed-reading-metadata code.
        return error.containsError(
                "ticket.access",
                TicketAccessError.CODE_FAILED_READING_METADATA);
    }

}
