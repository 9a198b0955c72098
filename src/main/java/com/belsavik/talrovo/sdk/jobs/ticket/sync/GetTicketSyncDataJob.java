/*
 * Collects what the device holds about its stored tickets so it can be sent in a sync request.
 * execute reads the ticket ids and the storage version from the metadata repository and loads the
 * tickets. For each ticket it loads the activation records and the extra info stored for each
 * activation, and builds one TicketSyncData from them. Ids listed in metadata that produced no
 * loaded ticket are returned separately as missing ids. A metadata read failure or a storage
 * version that differs from the supported one gives empty sync data instead of an error, and any
 * other failure is wrapped in a SyncProcessingError.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.SyncProcessingError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketActivationSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationExtraInfo;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationExtraInfoStorage;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

public class GetTicketSyncDataJob {

    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final GetTicketActivationsJob getTicketActivationsJob;
    @Nonnull
    private final GetTicketsJob getTicketsJob;
    @Nonnull
    private final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage;
    @Nonnull
    private final ErrorLogger errorLogger;
    /**
     * Compared by value against the stored ticket storage version; the Integer is unboxed in
     * isEmptySyncNeeded.
     */
    @Nonnull
    private final Integer supportedTicketStorageVersion;

    public GetTicketSyncDataJob(
        @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
        @Nonnull final GetTicketActivationsJob getTicketActivationsJob,
        @Nonnull final GetTicketsJob getTicketsJob,
        @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
        @Nonnull final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage,
        @Nonnull final ErrorLogger errorLogger,
        @Nonnull final Integer supportedTicketStorageVersion) {

        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.getTicketActivationsJob = getTicketActivationsJob;
        this.getTicketsJob = getTicketsJob;
        this.ticketActivationExtraInfoStorage = ticketActivationExtraInfoStorage;
        this.errorLogger = errorLogger;
        this.supportedTicketStorageVersion = supportedTicketStorageVersion;
    }

    /**
     * Get the sync data from all tickets in the local database.
     */
    @Nonnull
    public JobResult<LocalTicketSyncData> execute() {

        final List<String> ticketIds;
        final int ticketStorageVersion;
        // Both reads share one try block, so a failure in either leaves both values unset and the
        // method returns from the catch block.
        try {
            ticketIds = localTicketsMetadataRepository.getTicketIds();
            ticketStorageVersion = localTicketsMetadataRepository.getTicketStorageVersion();
        } catch (final ConvertedErrorException e) {
            final Error error = exceptionToErrorConverter.convertExceptionToError(e);

            // Only a metadata read failure in the ticket.access domain is tolerated; any other
            // converted error ends the job as a failure.
            if (failedReadingTicketsMetadata(error)) {
                // Log the read error but still continue with an empty sync.
                errorLogger.logSDKError(error);
                return getEmptyLocalTicketSyncDataResult();
            }

            return notifyError(error);
        }

        // Example: a stored version of 2 with a supported version of 3 returns empty data here,
        // before any ticket is loaded.
        if (isEmptySyncNeeded(ticketStorageVersion)) {
            // Return empty sync data.
            return getEmptyLocalTicketSyncDataResult();
        }

        // The two boolean flags are passed as they stand; a failure of this one call fails the
        // whole job with the wrapped error.
        final JobResult<List<Ticket>> getTickets = getTicketsJob.getTickets(ticketIds, true, true);

        if (getTickets.hasFailed()) {
            return notifyError(getTickets.getFailure());
        }

        return extractSyncData(getTickets.getSuccess(), ticketIds);
    }

    @Nonnull
    private JobResult<LocalTicketSyncData> extractSyncData(
        @Nonnull final List<Ticket> tickets,
        @Nonnull final List<String> ticketIds) {

        // Keyed by the loaded Ticket object; ProcessTicketSyncJob later reads both the ticket and
        // its sync data from this map.
        final Map<Ticket, TicketSyncData> syncDataByTicket = new HashMap<>();
        // Any ids left in missingTicketIds after the loop finishes have no locally loaded ticket.
        final Set<String> missingTicketIds = new HashSet<>(ticketIds);
        // Only tickets that getTicketsJob actually returned are visited, so an id with no returned
        // ticket stays in missingTicketIds. Example: ids [A, B, C] with tickets A and C loaded
        // leaves the missing set {B}.
        for (final Ticket ticket : tickets) {
            final JobResult<List<TicketActivationRecord>> getActivationRecordsResult =
                getTicketActivationsJob.execute(ticket.getId());

            // One failing activation lookup discards the data already built for earlier tickets
            // and fails the whole job.
            if (getActivationRecordsResult.hasFailed()) {
                return notifyError(getActivationRecordsResult.getFailure());
            }

            syncDataByTicket.put(ticket,
                composeSyncData(ticket, getActivationRecordsResult.getSuccess()));
            missingTicketIds.remove(ticket.getId());
        }
        final LocalTicketSyncData result = new LocalTicketSyncData(
            syncDataByTicket,
            missingTicketIds);
        return new JobResult<>(result, null);
    }

    @Nonnull
    private TicketSyncData composeSyncData(
        @Nonnull final Ticket ticket,
        @Nonnull final List<TicketActivationRecord> ticketActivationRecords) {

        // Both lists are filled in the same loop, so they keep the record order and always have
        // the same size.
        final List<Long> activationStarts = new ArrayList<>(ticketActivationRecords.size());
        final List<TicketActivationSyncData> activationSyncDataList =
            new ArrayList<>(ticketActivationRecords.size());

        for (final TicketActivationRecord ticketActivationRecord : ticketActivationRecords) {

            // The record timestamp serves as the activation start and is also the key for looking
            // up that activation's extra info.
            final long activationStart = ticketActivationRecord.getTimestamp();
            activationStarts.add(activationStart);

            final TicketActivationSyncData.Builder activationSyncDataBuilder =
                TicketActivationSyncData.builder();

            final JobResult<TicketActivationExtraInfo> extraInfoResult =
                ticketActivationExtraInfoStorage.getTicketActivationExtraInfo(
                    ticket.getId(),
                    activationStart);

            if (extraInfoResult.hasFailed()) {
                // Log the failure and send the activation without geolocation.
                errorLogger.logSDKError(extraInfoResult.getFailure());
            } else {
                activationSyncDataBuilder.setGeolocation(
                    extraInfoResult.getSuccess().getGeolocationData());
            }

            // The activation start is passed to build rather than to a setter, so each built entry
            // carries it whether or not a geolocation was set.
            final TicketActivationSyncData activationSyncData =
                activationSyncDataBuilder.build(activationStart);
            activationSyncDataList.add(activationSyncData);
        }
        // The broker name comes from the ticket's current state; the remaining count may be -1.
        return new TicketSyncData(
            activationStarts,
            activationSyncDataList,
            ticket.getId(),
            ticket.getState().getBrokerName(),
            getNumberOfRemainingActivations(ticket.getActivationDetails()));
    }

    @Nonnull
    private JobResult<LocalTicketSyncData> notifyError(@Nonnull Error error) {
        // The original error is kept as the cause, so every load failure reports one code with the
        // specific reason nested inside it.
        final Error convertedError = new SyncProcessingError(
            SyncProcessingError.CODE_UNABLE_TO_LOAD_SYNC_DATA,
            "Unable to load sync data",
            error);
        return new JobResult<>(null, convertedError);
    }

    @Nonnull
    private Integer getNumberOfRemainingActivations(
        @Nonnull final ActivationDetails activationDetails) {

        final Integer maxActivations = activationDetails.getMaxActivations();

        // If maxActivations is null then there are an unlimited number of activations available
        if (maxActivations == null) {
            // -1 marks unlimited and differs from 0, which means no activations are left.
            return -1;
        }

        final Integer completedActivations = activationDetails.getActivations();

        // Clamped at zero so a ticket used more times than allowed reports 0 rather than a
        // negative value. Example: a maximum of 5 with 2 used gives 3; a maximum of 5 with 7 used
        // gives 0.
        return Math.max(maxActivations - completedActivations, 0);
    }

    private boolean isEmptySyncNeeded(int ticketStorageVersion) {
        // Any mismatch between the stored and the supported ticket storage version requires an empty sync.
        return supportedTicketStorageVersion != ticketStorageVersion;
    }

    private boolean failedReadingTicketsMetadata(@Nonnull Error error) {
        return error.containsError(
            "ticket.access",
            TicketAccessError.CODE_FAILED_READING_METADATA);
    }

    @Nonnull
    private JobResult<LocalTicketSyncData> getEmptyLocalTicketSyncDataResult() {
        // An empty map and an empty missing set mean the request carries no tickets, and
        // processing adds no locally missing ids to the deletions.
        final LocalTicketSyncData result = new LocalTicketSyncData(
                Collections.emptyMap(),
                Collections.emptySet());
        return new JobResult<>(result, null);
    }
}
