/*
 * Loads all tickets, keeps those the filter function accepts, and builds a Wallet from the kept
 * tickets plus how many were dropped. A failure to load tickets is wrapped as code 900,
 * "Unexpected error.", with the original as its cause.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterSupportedTicketsFunction;

import java.util.List;

import javax.annotation.Nonnull;

public class GetWalletJob {

    private final GetAllTicketsJob getAllTicketsJob;
    private final FilterSupportedTicketsFunction filterSupportedTicketsFunction;

    public GetWalletJob(
        GetAllTicketsJob getAllTicketsJob,
        FilterSupportedTicketsFunction filterSupportedTicketsFunction
    ) {
        this.getAllTicketsJob = getAllTicketsJob;
        this.filterSupportedTicketsFunction = filterSupportedTicketsFunction;
    }

    @Nonnull
    public JobResult<Wallet> execute() {
        final JobResult<List<Ticket>> getAllTicketsResult = getAllTicketsJob.execute();

        if (getAllTicketsResult.hasFailed()) {
            return notifyError(getAllTicketsResult.getFailure());
        }

        final List<Ticket> tickets = getAllTicketsResult.getSuccess();
        final List<Ticket> supportedTickets = filterSupportedTicketsFunction.apply(tickets);
        // The count is the difference in list sizes. For example, 5 loaded tickets with 3 kept
        // gives 2 unsupported tickets.
        final int numberOfUnsupportedTickets = tickets.size() - supportedTickets.size();

        // Unsupported tickets are counted but not stored in the wallet; only the supported list is
        // passed in.
        final Wallet wallet = new Wallet(supportedTickets, numberOfUnsupportedTickets);

        return new JobResult<>(wallet, null);
    }

    private JobResult<Wallet> notifyError(
        @Nonnull com.belsavik.talrovo.sdk.error.Error error
    ) {
        final Error logError = new TicketAccessError(
            Integer.valueOf(900),
            "Unexpected error.",
            error
        );
        return new JobResult<>(null, logError);
    }
}
