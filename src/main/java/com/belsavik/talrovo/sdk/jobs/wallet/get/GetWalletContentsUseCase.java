/*
 * Builds the wallet contents by loading the wallet, turning all of its tickets into summaries in
 * one call, and sorting each summary into one of four lists by its parsed state. The last sync
 * date is then attached. A failure of the wallet job, the summary job or the metadata read is
 * wrapped in a WalletError with code 900 and returned as the failure side of a JobResult rather
 * than thrown. Summaries whose state matches none of the listed cases appear in no list.
 */
package com.belsavik.talrovo.sdk.jobs.wallet.get;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryListJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.models.wallet.WalletContents;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

public class GetWalletContentsUseCase implements UseCase<WalletContents> {

    @Nonnull
    private final GetWalletJob getWalletJob;
    @Nonnull
    private final GetTicketSummaryListJob getTicketSummaryListJob;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public GetWalletContentsUseCase(
            @Nonnull final GetWalletJob getWalletJob,
            @Nonnull final GetTicketSummaryListJob getTicketSummaryListJob,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.getWalletJob = getWalletJob;
        this.getTicketSummaryListJob = getTicketSummaryListJob;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    @Override
    public JobResult<WalletContents> execute() {
        // On failure, the method returns before any summaries are built.
        JobResult<Wallet> walletJobResult = this.getWalletJob.execute();

        if (walletJobResult.hasFailed()) {
            return notifyError(walletJobResult.getFailure());
        }

        List<Ticket> tickets = walletJobResult.getSuccess().getTickets();

        // Four result lists, filled by state below. The grouping matches the counting in
        // GetWalletStatusUseCase, so the list sizes agree with its counts for the same wallet.
        final List<TicketSummary> inactiveTickets = new ArrayList<>();
        final List<TicketSummary> activeTickets = new ArrayList<>();
        final List<TicketSummary> notYetValidTickets = new ArrayList<>();
        final List<TicketSummary> finalStateTickets = new ArrayList<>();

        // All tickets are summarised in one call, so one failure fails the whole result and no
        // partial contents are returned.
        JobResult<List<TicketSummary>> ticketSummaryListJobResult =
                this.getTicketSummaryListJob.execute(tickets);

        if (ticketSummaryListJobResult.hasFailed()) {
            return notifyError(ticketSummaryListJobResult.getFailure());
        }

        for (TicketSummary ticketSummary : ticketSummaryListJobResult.getSuccess()) {
            // The state is parsed from the summary's own state value, not read from the Ticket
            // objects. LIVE and LIVE_UNUSABLE both go to the inactive list.
            switch (TicketState.parse(ticketSummary.getState())) {
                case BEFORE_VP:
                    notYetValidTickets.add(ticketSummary);
                    break;
                case LIVE:
                case LIVE_UNUSABLE:
                    inactiveTickets.add(ticketSummary);
                    break;
                case ACTIVE:
                    activeTickets.add(ticketSummary);
                    break;
                // Cancelled, refunded, used and expired tickets are gathered into one final-state
                // list.
                case CANCELLED:
                case REFUNDED:
                case USED:
                case EXPIRED:
                    finalStateTickets.add(ticketSummary);
                    break;
                // Any other state leaves the summary out of the result entirely.
                default:
                    break;
            }
        }

        Date lastSynchronisationDate;
        try {
            // The date is read only after sorting. Its checked exception is turned back into an
            // Error so that it can be wrapped the same way as the job failures.
            lastSynchronisationDate = localTicketsMetadataRepository.getLastSynchronisationDate();
        } catch (ConvertedErrorException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        WalletContents walletContents = new WalletContents.Builder()
                .setInactive(inactiveTickets)
                .setActive(activeTickets)
                .setNotYetValid(notYetValidTickets)
                .setFinalState(finalStateTickets)
                .setLastSynchronisationDate(lastSynchronisationDate)
                .build();

        // A null failure marks the result as successful.
        return new JobResult<>(walletContents, null);
    }

    @Nonnull
    private JobResult<WalletContents> notifyError(com.belsavik.talrovo.sdk.error.Error error) {
        com.belsavik.talrovo.sdk.error.wallet.WalletError walletError =
                new com.belsavik.talrovo.sdk.error.wallet.WalletError(
                        900, "Unexpected error.", error);
        return new JobResult<>(null, walletError);
    }

}
