/*
 * Loads the wallet, keeps only the tickets the filter function selects, and turns them into ticket
 * summaries. The steps run in a fixed order: wallet fetch, filtering, then summary conversion,
 * with each step feeding the next. A failure in the wallet fetch or the summary conversion stops
 * the chain and comes back as a generic wallet error. The filtering step returns its list directly
 * and reports no failure of its own.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.wallet.WalletError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterHistoricalTicketsFunction;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.List;

import javax.annotation.Nonnull;

public class GetHistoricalTicketsUseCase implements UseCase<List<TicketSummary>> {

    @Nonnull
    private final GetWalletJob getWalletJob;

    @Nonnull
    private final FilterHistoricalTicketsFunction filterHistoricalTicketsFunction;

    @Nonnull
    private final GetTicketSummaryListJob getTicketSummaryListJob;

    public GetHistoricalTicketsUseCase(
            @Nonnull GetWalletJob getWalletJob,
            @Nonnull FilterHistoricalTicketsFunction filterHistoricalTicketsFunction,
            @Nonnull GetTicketSummaryListJob getTicketSummaryListJob) {

        this.getWalletJob = getWalletJob;
        this.filterHistoricalTicketsFunction = filterHistoricalTicketsFunction;
        this.getTicketSummaryListJob = getTicketSummaryListJob;
    }

    @Nonnull
    @Override
    public JobResult<List<TicketSummary>> execute() {

        JobResult<Wallet> walletResult = getWalletJob.execute();
        if (walletResult.hasFailed()) {
            // The wallet failure is not returned as is; it becomes the cause of a code 900 wallet
            // error, so callers see one error shape for every failure here.
            return notifyError(walletResult.getFailure());
        }
        List<Ticket> allTickets = walletResult.getSuccess().getTickets();

        // Filtering runs on the full ticket list from the wallet, and its output is the only input
        // to the summary conversion.
        List<Ticket> historicalTickets = filterHistoricalTicketsFunction.apply(allTickets);

        JobResult<List<TicketSummary>> historicalTicketsResult = getTicketSummaryListJob.execute(historicalTickets);

        if (historicalTicketsResult.hasFailed()) {
            return notifyError(historicalTicketsResult.getFailure());
        }

        // A new result is built because the summary job's result is handed back only after its
        // failure branch has been ruled out.
        return new JobResult<>(historicalTicketsResult.getSuccess(), null);
    }

    /**
     * Wraps any failure as WalletError code 900 with the original error kept as the cause, so the
     * underlying reason stays reachable.
     */
    private JobResult<List<TicketSummary>> notifyError(@Nonnull Error error) {
        WalletError walletError = new WalletError(
                900,
                "Unexpected error.",
                error);
        return new JobResult<>(null, walletError);
    }
}
