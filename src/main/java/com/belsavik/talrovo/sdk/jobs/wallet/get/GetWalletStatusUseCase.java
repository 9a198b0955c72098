/*
 * Summarises the wallet as counts per state group, plus the wallet's unsupported-ticket count and
 * the last sync date. It uses the same four groups as GetWalletContentsUseCase but switches on
 * each Ticket's state directly, without building summaries. A failure of the wallet job or the
 * date read is wrapped in a WalletError with code 900 and returned, not thrown.
 */
package com.belsavik.talrovo.sdk.jobs.wallet.get;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import java.util.Date;

import javax.annotation.Nonnull;

public class GetWalletStatusUseCase implements UseCase<WalletStatus> {

    @Nonnull
    final GetWalletJob getWalletJob;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public GetWalletStatusUseCase(
            @Nonnull final GetWalletJob getWalletJob,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.getWalletJob = getWalletJob;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    @Override
    public JobResult<WalletStatus> execute() {
        JobResult<Wallet> walletJobResult = getWalletJob.execute();

        if (walletJobResult.hasFailed()) {
            return notifyError(walletJobResult.getFailure());
        }

        // Example: tickets in states LIVE, LIVE_UNUSABLE, ACTIVE, EXPIRED and BEFORE_VP give an
        // inactive count of 2 and counts of 1 for active, final-state and not-yet-valid.
        int inactiveCount = 0;
        int activeCount = 0;
        int notYetValidCount = 0;
        int finalStateCount = 0;

        for (Ticket ticket : walletJobResult.getSuccess().getTickets()) {
            switch (ticket.getState()) {
                case BEFORE_VP:
                    // Means we're before the validity period of the ticket has started
                    notYetValidCount++;
                    break;
                case LIVE:
                case LIVE_UNUSABLE:
                    inactiveCount++;
                    break;
                case ACTIVE:
                    activeCount++;
                    break;
                case CANCELLED:
                case REFUNDED:
                case USED:
                case EXPIRED:
                    finalStateCount++;
                    break;
                default:
                    // Other states are not counted.
                    break;
            }
        }

        // Taken from the wallet as given, not computed by the loop above.
        int unsupportedCount = walletJobResult.getSuccess().getUnsupportedTicketsCount();

        Date lastSynchronisationDate;
        try {
            // The checked exception is turned back into an Error so that it gets the same 900
            // wrapping as a wallet job failure.
            lastSynchronisationDate = localTicketsMetadataRepository.getLastSynchronisationDate();
        } catch (ConvertedErrorException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        // The constructor takes the active count before the inactive count, unlike the order the
        // counters are declared. All five counts are ints, so swapping two arguments would still
        // compile and would silently mix up the counts.
        WalletStatus walletStatus = new WalletStatus(
                activeCount,
                inactiveCount,
                notYetValidCount,
                finalStateCount,
                unsupportedCount,
                lastSynchronisationDate);

        return new JobResult<>(walletStatus, null);
    }

    @Nonnull
    private JobResult<WalletStatus> notifyError(@Nonnull com.belsavik.talrovo.sdk.error.Error error) {
        com.belsavik.talrovo.sdk.error.wallet.WalletError walletError =
                new com.belsavik.talrovo.sdk.error.wallet.WalletError(
                        900, "Unexpected error.", error);
        return new JobResult<>(null, walletError);
    }
}
