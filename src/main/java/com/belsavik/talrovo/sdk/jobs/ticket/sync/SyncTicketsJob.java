/*
 * Runs one full ticket sync with the broker. syncTickets starts a fare blocks refresh, gathers
 * local sync data and sends it with TicketSyncClient. The response goes to ProcessTicketSyncJob,
 * and the session token from its header is stored. Finally the wallet status is loaded and posted
 * in a WalletSyncEvent. Each step runs only if the one before it succeeded. An HTTP failure is
 * mapped by BrokerHttpErrorMapper, and every other failure is wrapped in a SyncError with code
 * 900.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.api.broker.ticket.sync.TicketSyncClient;
import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.SyncError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequest;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequestBody;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponseBody;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksRepository;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.events.WalletSyncEvent;

import java.util.ArrayList;

import javax.annotation.Nonnull;

public class SyncTicketsJob {

    private final GetTicketSyncDataJob getTicketSyncDataJob;
    private final ProcessTicketSyncJob processTicketSyncJob;
    private final GetWalletStatusUseCase getWalletStatusUseCase;
    private final TicketSyncClient ticketSyncClient;
    private final PlatformEventsNotifier platformEventsNotifier;
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final FareBlocksRepository fareBlocksRepository;

    public SyncTicketsJob(
            GetTicketSyncDataJob getTicketSyncDataJob,
            ProcessTicketSyncJob processTicketSyncJob,
            GetWalletStatusUseCase getWalletStatusUseCase,
            TicketSyncClient ticketSyncClient,
            PlatformEventsNotifier platformEventsNotifier,
            LocalTicketsMetadataRepository localTicketsMetadataRepository,
            ExceptionToErrorConverter exceptionToErrorConverter,
            FareBlocksRepository fareBlocksRepository) {

        this.getTicketSyncDataJob = getTicketSyncDataJob;
        this.processTicketSyncJob = processTicketSyncJob;
        this.getWalletStatusUseCase = getWalletStatusUseCase;
        this.ticketSyncClient = ticketSyncClient;
        this.platformEventsNotifier = platformEventsNotifier;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.fareBlocksRepository = fareBlocksRepository;
    }

    @Nonnull
    JobResult<WalletStatus> syncTickets() {
        // Its result is not checked, so it cannot fail the sync.
        fareBlocksRepository.refreshFareBlocksIfOldAsync();

        final JobResult<LocalTicketSyncData> getTicketSyncDataResult =
                getTicketSyncDataJob.execute();

        // The failure from GetTicketSyncDataJob is already a SyncProcessingError and is wrapped
        // once more here.
        if (getTicketSyncDataResult.hasFailed()) {
            // Failed to collect sync data.
            return notifyUnexpectedError(getTicketSyncDataResult.getFailure());
        }
        return syncTicketData(getTicketSyncDataResult.getSuccess());
    }

    private JobResult<WalletStatus> syncTicketData(final LocalTicketSyncData localSyncData) {
        final TicketSyncRequest ticketSyncRequest = getTicketSyncRequest(localSyncData);

        // execute returns the finished result, so the response is handled within this same call.
        final JobResult<TicketSyncResponse> result =
                ticketSyncClient.getHttpJob(ticketSyncRequest).execute();

        if (result.hasFailed()) {
            // Sync request failed.
            return notifyHttpError(result.getFailure());
        }

        return processResult(result.getSuccess(), localSyncData);
    }

    private TicketSyncRequest getTicketSyncRequest(final LocalTicketSyncData localTicketSyncData) {
        final TicketSyncRequest ticketSyncRequest = new TicketSyncRequest();

        final TicketSyncRequestBody body = new TicketSyncRequestBody();
        // Only the map values are sent, in the map's iteration order. The missing ids stay local
        // and are used when processing the response. With empty sync data the request carries an
        // empty list.
        body.setTicketSyncData(new ArrayList<>(localTicketSyncData.getTicketSyncDataMap().values()));
        ticketSyncRequest.setBody(body);

        return ticketSyncRequest;
    }

    @Nonnull
    private JobResult<WalletStatus> processResult(
            final TicketSyncResponse result,
            final LocalTicketSyncData localTicketSyncData) {

        final TicketSyncResponseBody body = result.getBody();
        // The same local snapshot that was sent is passed on, so processing can compare the sent
        // activations and missing ids with the response's ticket list and deleted ids.
        final JobResult<Void> processSyncResultResult =
                processTicketSyncJob.execute(
                        localTicketSyncData,
                        body.getTicketList(),
                        body.getTicketToDeletedIds());

        if (processSyncResultResult.hasFailed()) {
            // Failed to process result of sync call.
            return notifyUnexpectedError(processSyncResultResult.getFailure());
        }

        // The session token and timestamp are stored only after processing succeeded, so a failed
        // processing step leaves the last synchronisation record unchanged.
        try {
            final String sessionToken = result.getHeader().getSessionToken();
            localTicketsMetadataRepository.updateLastSynchronisationSessionTokenAndTimestamp(sessionToken);
        }catch (final ConvertedErrorException e) {
            return notifyUnexpectedError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        // Wallet status is read after local storage has been updated, so it reflects the processed
        // sync.
        return getWalletStatus();
    }

    @Nonnull
    private JobResult<WalletStatus> getWalletStatus() {
        final JobResult<WalletStatus> getWalletStatusResult = getWalletStatusUseCase.execute();

        if (getWalletStatusResult.hasFailed()) {
            // Failed to extract wallet status for sync result.
            return notifyUnexpectedError(getWalletStatusResult.getFailure());
        }

        // The event is posted only on success, before returning, and carries the same status
        // object that is returned.
        postWalletSyncNotification(getWalletStatusResult.getSuccess());
        return new JobResult<>(getWalletStatusResult.getSuccess(), null);
    }

    @Nonnull
    private JobResult<WalletStatus> notifyUnexpectedError(@Nonnull final Error error) {
        // Code 900 is used for every non-HTTP failure of this job, and the original error is kept
        // as the cause.
        final Error convertedError =
                new SyncError(
                        900,
                        "Unexpected error.",
                        error);
        return new JobResult<>(null, convertedError);
    }

    @Nonnull
    private JobResult<WalletStatus> notifyHttpError(@Nonnull final Error error) {
        // A new mapper scoped to the ticket.sync domain is built for each HTTP failure.
        final BrokerHttpErrorMapper brokerHttpErrorMapper =
                new BrokerHttpErrorMapper.Builder("ticket.sync").build();
        return new JobResult<>(null, brokerHttpErrorMapper.mapError(error));
    }

    private void postWalletSyncNotification(@Nonnull final WalletStatus walletStatus) {
        final WalletSyncEvent walletSyncEvent = new WalletSyncEvent(walletStatus);
        platformEventsNotifier.notify(walletSyncEvent);
    }
}
