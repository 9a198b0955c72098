/*
 * Loads tickets one at a time through GetTicketJob in the order of the given ids and collects the
 * successes. The two flags decide whether a ticket that could not be read is skipped, optionally
 * after logging, or aborts the whole load.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class GetTicketsJob {

    private final GetTicketJob getTicketJob;
    private final ErrorLogger errorLogger;

    public GetTicketsJob(
        GetTicketJob getTicketJob,
        ErrorLogger errorLogger
    ) {
        this.getTicketJob = getTicketJob;
        this.errorLogger = errorLogger;
    }

    @Nonnull
    public JobResult<List<Ticket>> getTickets(
        List<String> ticketIds,
        boolean skipWalletTicketExceptions,
        boolean logWalletLoadingExceptions
    ) {
        final List<Ticket> tickets = new ArrayList<>();
        for (String ticketId : ticketIds) {
            final JobResult<Ticket> ticketResultWithAllFields = getTicketJob.execute(ticketId);

            if (ticketResultWithAllFields.hasFailed()) {
                Error ticketError = ticketResultWithAllFields.getFailure();
                // Skipping applies only when skipWalletTicketExceptions is set and the error chain
                // contains the not-found or unable-to-read code. For example, with ids [a, b, c],
                // b missing and skipping on, the result is [a, c]. With skipping off, the same
                // error ends the loop.
                if (skipWalletTicketExceptions && failedReadingTicket(ticketError)) {
                    if (logWalletLoadingExceptions) {
                        errorLogger.logSDKError(ticketError);
                    }
                } else {
                    // Any failure that is not skipped discards the tickets already collected and
                    // returns a code 900 failure wrapping the original error.
                    return notifyUnexpectedError(ticketError);
                }
            } else {
                tickets.add(ticketResultWithAllFields.getSuccess());
            }
        }
        return new JobResult<>(tickets, null);
    }

    private boolean failedReadingTicket(
        @Nonnull Error error
    ) {
        // Searches the whole error chain rather than only the top error, so a code wrapped deeper,
        // for example by GetTicketJob's code 900 wrapper, still counts.
        return error.containsError("ticket.access", TicketAccessError.CODE_NOT_FOUND)
            || error.containsError("ticket.access", TicketAccessError.CODE_UNABLE_TO_READ);
    }

    @Nonnull
    private JobResult<List<Ticket>> notifyUnexpectedError(
        @Nonnull Error error
    ) {
        final Error logError = new TicketAccessError(
            Integer.valueOf(900),
            "Unexpected error.",
            error
        );
        return new JobResult<>(null, logError);
    }
}
