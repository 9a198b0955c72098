/*
 * Applies a sync response to local storage. execute first works out which ticket ids to delete and
 * which tickets had activations sent in the request. The ids to delete are those the response
 * lists as deleted plus locally missing ids that the response did not return. It then runs a fixed
 * sequence: save critical details for the tickets with sent activations, remove their uploaded
 * activation records and extra info, and remove all activation records of tickets being deleted.
 * After that it saves the returned tickets that are not being deleted and deletes the rest. Each
 * step runs even when an earlier one failed, and the collected errors become one returned error.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.SyncProcessingError;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveCriticalTicketDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationExtraInfoStorage;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.delete.DeleteTicketActivationsJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.annotation.Nonnull;

public class ProcessTicketSyncJob {

    @Nonnull
    private final SaveCriticalTicketDetailsJob saveCriticalTicketDetailsJob;
    @Nonnull
    private final DeleteTicketActivationsJob deleteTicketActivationsJob;
    @Nonnull
    private final DeleteTicketsJob deleteTicketsJob;
    @Nonnull
    private final SaveTicketsJob saveTicketsJob;
    @Nonnull
    private final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage;
    /**
     * Passed to saveTicketsJob with each save of the returned tickets.
     */
    @Nonnull
    private final Integer supportedTicketStorageVersion;

    public ProcessTicketSyncJob(
        @Nonnull final SaveCriticalTicketDetailsJob saveCriticalTicketDetailsJob,
        @Nonnull final DeleteTicketActivationsJob deleteTicketActivationsJob,
        @Nonnull final DeleteTicketsJob deleteTicketsJob,
        @Nonnull final SaveTicketsJob saveTicketsJob,
        @Nonnull final Integer supportedTicketStorageVersion,
        @Nonnull final TicketActivationExtraInfoStorage ticketActivationExtraInfoStorage) {

        this.saveCriticalTicketDetailsJob = saveCriticalTicketDetailsJob;
        this.deleteTicketActivationsJob = deleteTicketActivationsJob;
        this.deleteTicketsJob = deleteTicketsJob;
        this.saveTicketsJob = saveTicketsJob;
        this.ticketActivationExtraInfoStorage = ticketActivationExtraInfoStorage;
        this.supportedTicketStorageVersion = supportedTicketStorageVersion;
    }

    /**
     * Saves / deletes any updates contained in the result of a sync request.
     */
    @Nonnull
    public JobResult<Void> execute(
        @Nonnull final LocalTicketSyncData localSyncData,
        @Nonnull final List<RawTicket> rawTickets,
        @Nonnull final List<String> deletedTicketIds) {

        final List<Error> collectedErrors = new ArrayList<>();
        // The inputs are copied into new sets because calculateTicketIdsToDelete mutates both of
        // them and returns the mutated deleted-ids set.
        final Set<String> ticketIdsToDelete = calculateTicketIdsToDelete(
            rawTickets,
            new HashSet<>(localSyncData.getMissingTicketIds()),
            new HashSet<>(deletedTicketIds));
        // Computed before any writes, from the local data gathered before the request, so all
        // later steps act on the same snapshot.
        final Map<Ticket, List<Long>> activationRecordsToUpdate = getActivationRecordsToUpdate(
            localSyncData,
            ticketIdsToDelete);

        // No step checks collectedErrors, so a failure in one step still lets all the following
        // steps run.
        saveCriticalTicketDetails(activationRecordsToUpdate, collectedErrors);
        clearUploadedActivationRecords(activationRecordsToUpdate, collectedErrors);
        clearInvalidatedActivationRecords(localSyncData, ticketIdsToDelete, collectedErrors);
        // getTicketsToSave drops ids marked for deletion, so a ticket is never both saved and
        // deleted in one run.
        saveTickets(rawTickets, ticketIdsToDelete, collectedErrors);
        deleteTickets(ticketIdsToDelete, collectedErrors);

        // The result is a success only when no step reported an error. Otherwise only the first
        // collected error, in step order, becomes the cause of the SyncProcessingError, and later
        // errors are dropped.
        if (collectedErrors.isEmpty()) {
            // Executed successfully.
            return new JobResult<>(null, null);
        } else {
            // Execution failed.
            final Error convertedError = new SyncProcessingError(
                SyncProcessingError.CODE_UNABLE_TO_PROCESS_RESULT,
                "Unable to process sync result",
                collectedErrors.get(0));
            return new JobResult<>(null, convertedError);
        }
    }

    @Nonnull
    private List<RawTicket> getTicketsToSave(
        final List<RawTicket> rawTickets,
        final Set<String> ticketIdsToDelete) {

        // A LinkedHashMap keeps the position of an id's first occurrence while a later duplicate
        // replaces its value. Example: [X1, Y, X2] with Y marked for deletion yields [X2].
        final Map<String, RawTicket> rawTicketsMap = new LinkedHashMap<>();
        for (final RawTicket rawTicket : rawTickets) {
            rawTicketsMap.put(rawTicket.getTicketId(), rawTicket);
        }
        for (final String ticketIdToDelete : ticketIdsToDelete) {
            rawTicketsMap.remove(ticketIdToDelete);
        }
        return new ArrayList<>(rawTicketsMap.values());
    }

    private void saveTickets(
        final List<RawTicket> rawTickets,
        final Set<String> ticketIdsToDelete,
        @Nonnull final List<Error> collectedErrors) {

        // The save job is called even when the list is empty, as when every returned ticket is
        // being deleted.
        final List<RawTicket> ticketsToSave = getTicketsToSave(rawTickets, ticketIdsToDelete);
        final JobResult<Void> saveTicketsResult =
            saveTicketsJob.execute(ticketsToSave, supportedTicketStorageVersion, true);

        if (saveTicketsResult.hasFailed()) {
            addError(collectedErrors, saveTicketsResult.getFailure());
        }
    }

    private void deleteTickets(
        @Nonnull final Set<String> ticketIdsToDelete,
        @Nonnull final List<Error> collectedErrors) {

        final JobResult<Void> deleteTicketsResult = deleteTicketsJob.execute(ticketIdsToDelete);
        if (deleteTicketsResult.hasFailed()) {
            addError(collectedErrors, deleteTicketsResult.getFailure());
        }
    }

    private void saveCriticalTicketDetails(
        @Nonnull final Map<Ticket, List<Long>> activationRecordsToUpdate,
        @Nonnull final List<Error> collectedErrors) {

        // Uses the activation details of the local ticket loaded before the request, not data from
        // the response.
        for (final Ticket ticket : activationRecordsToUpdate.keySet()) {
            final JobResult<Void> updateTicketResult = saveCriticalTicketDetailsJob.execute(
                    ticket.getId(),
                    ticket.getActivationDetails());
            if (updateTicketResult.hasFailed()) {
                addError(collectedErrors, updateTicketResult.getFailure());
            }
        }
    }

    private void clearUploadedActivationRecords(
        @Nonnull final Map<Ticket, List<Long>> activationRecordsToUpdate,
        @Nonnull final List<Error> collectedErrors) {

        for (final Entry<Ticket, List<Long>> entry : activationRecordsToUpdate.entrySet()) {
            final String ticketId = entry.getKey().getId();
            final List<Long> activationStarts = entry.getValue();

            // The list is never empty here because getActivationRecordsToUpdate skips tickets
            // without starts; an empty list would make Collections.max throw. Example: starts
            // [100, 300, 200] give 300.
            final Long latestActivationStart = Collections.max(activationStarts);

            // The two-argument form receives only the latest start sent for this ticket, not each
            // start.
            final JobResult<Void> deleteResult = deleteTicketActivationsJob.execute(ticketId, latestActivationStart);
            if (deleteResult.hasFailed()) {
                addError(collectedErrors, deleteResult.getFailure());
            }
            // Clear the extra info of every activation included in this sync request, even if deleting the records failed.
            clearActivationExtraInfo(ticketId, activationStarts, collectedErrors);
        }
    }

    @Nonnull
    private Map<Ticket, List<Long>> getActivationRecordsToUpdate(
        LocalTicketSyncData localSyncData,
        Set<String> ticketIdsToDelete) {

        final Map<Ticket, TicketSyncData> ticketSyncDataMap = localSyncData.getTicketSyncDataMap();
        final Map<Ticket, List<Long>> activationRecordsToDelete = new HashMap<>();

        for (final Entry<Ticket, TicketSyncData> entry : ticketSyncDataMap.entrySet()) {
            final Ticket ticket = entry.getKey();
            final List<Long> activationStarts = entry.getValue().getActivationStarts();
            // Tickets with no sent activation starts and tickets being deleted are left out;
            // deleted tickets are handled in clearInvalidatedActivationRecords instead.
            if (!activationStarts.isEmpty() && !ticketIdsToDelete.contains(ticket.getId())) {
                activationRecordsToDelete.put(ticket, activationStarts);
            }
        }
        return activationRecordsToDelete;
    }

    @Nonnull
    private Map<String, List<Long>> getActivationRecordsToDelete(
        LocalTicketSyncData localSyncData,
        Set<String> ticketIdsToDelete) {

        final Map<Ticket, TicketSyncData> ticketSyncDataMap = localSyncData.getTicketSyncDataMap();
        final Map<String, List<Long>> activationRecordsToDelete = new HashMap<>();

        for (final Entry<Ticket, TicketSyncData> entry : ticketSyncDataMap.entrySet()) {
            final String ticketId = entry.getKey().getId();
            final List<Long> activationStarts = entry.getValue().getActivationStarts();

            // This mirrors getActivationRecordsToUpdate: it keeps the tickets being deleted that
            // had sent starts, keyed by id so their extra info can be cleared per activation.
            if (!activationStarts.isEmpty() && ticketIdsToDelete.contains(ticketId)) {
                activationRecordsToDelete.put(ticketId, activationStarts);
            }
        }
        return activationRecordsToDelete;
    }

    private void clearInvalidatedActivationRecords(
        LocalTicketSyncData localSyncData,
        Set<String> ticketIdsToDelete,
        @Nonnull final List<Error> collectedErrors) {

        // Runs for every id to delete, including ids the response marked deleted that were never
        // loaded locally, using the one-argument form without an activation start.
        for (final String ticketId : ticketIdsToDelete) {
            final JobResult<Void> deleteResult = deleteTicketActivationsJob.execute(ticketId);
            if (deleteResult.hasFailed()) {
                // Keep track of error but continue so that we attempt to delete all the ticket activations that need to be
                // cleared.
                addError(collectedErrors, deleteResult.getFailure());
            }
        }
        // Extra info is cleared only for activations known from the local sync data; ids without
        // local sync data have nothing to clear here.
        final Map<String, List<Long>> activationRecordsToDelete =
            getActivationRecordsToDelete(localSyncData, ticketIdsToDelete);
        for (final Entry<String, List<Long>> entry : activationRecordsToDelete.entrySet()) {
            clearActivationExtraInfo(entry.getKey(), entry.getValue(), collectedErrors);
        }
    }

    private void clearActivationExtraInfo(
        @Nonnull final String ticketId,
        @Nonnull final List<Long> activationStarts,
        @Nonnull final List<Error> collectedErrors) {

        for (final long activationStart : activationStarts) {
            final JobResult<Void> deleteResult =
                ticketActivationExtraInfoStorage.deleteTicketActivationExtraInfo(
                    ticketId,
                    activationStart);
            if (deleteResult.hasFailed()) {
                // Keep track of error but continue so that we attempt to delete all extra info that needs to be cleared.
                addError(collectedErrors, deleteResult.getFailure());
            }
        }
    }

    private void addError(@Nonnull List<Error> errors, @Nonnull Error error) {
        errors.add(error);
    }

    @Nonnull
    private Set<String> calculateTicketIdsToDelete(
        @Nonnull final List<RawTicket> rawTickets,
        @Nonnull final Set<String> missingTicketIds,
        @Nonnull final Set<String> deletedTicketIds) {

        // Example: missing {A, B}, returned tickets include B, and server-deleted {C}. A was
        // missing locally and not returned, so the result is {A, C}. Both sets are mutated, and
        // the returned set is the deletedTicketIds argument itself.
        for (final RawTicket rawTicket : rawTickets) {
            missingTicketIds.remove(rawTicket.getTicketId());
        }

        deletedTicketIds.addAll(missingTicketIds);

        return deletedTicketIds;
    }
}
