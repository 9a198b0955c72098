/*
 * Appends one activation record to the stored records of its ticket. It reads the current list
 * through GetTicketActivationsJob, adds the record at the end and writes the whole list back with
 * SaveTicketActivationsJob. The ticket id comes from the record itself. The Factory holds the two
 * jobs and makes one job per record.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.save;

import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Adds one activation record to the unsynced activations of its ticket.
 */
public class SaveTicketActivationJob implements Job<Void> {

    @Nonnull
    private final GetTicketActivationsJob getTicketActivationsJob;
    @Nonnull
    private final SaveTicketActivationsJob saveTicketActivationsJob;
    @Nonnull
    private final TicketActivationRecord ticketActivationRecord;

    /**
     * Package-private, so instances come from Factory.create.
     */
    SaveTicketActivationJob(
            @Nonnull final GetTicketActivationsJob getTicketActivationsJob,
            @Nonnull final SaveTicketActivationsJob saveTicketActivationsJob,
            @Nonnull final TicketActivationRecord ticketActivationRecord) {
        this.getTicketActivationsJob = getTicketActivationsJob;
        this.saveTicketActivationsJob = saveTicketActivationsJob;
        this.ticketActivationRecord = ticketActivationRecord;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // The record's own ticket id picks which stored list is read and rewritten.
        final String ticketId = ticketActivationRecord.getTicketId();
        final JobResult<List<TicketActivationRecord>> getResult = getTicketActivationsJob.execute(ticketId);
        // A read failure ends the job before anything is written, so the stored records are left
        // as they were.
        if (getResult.hasFailed()) {
            return new JobResult<>(null, getResult.getFailure());
        }

        // The read list is copied before adding, and the new record goes last, so the list keeps
        // the order in which records were saved; saving the same record twice stores it twice.
        final List<TicketActivationRecord> records = new ArrayList<>(getResult.getSuccess());
        records.add(ticketActivationRecord);
        // The save result, success or its StorageError or JsonError, is returned without further
        // wrapping.
        return saveTicketActivationsJob.execute(ticketId, records);
    }

    /**
     * Creates the job that saves a given activation record.
     */
    public static class Factory {

        @Nonnull
        private final GetTicketActivationsJob getTicketActivationsJob;
        @Nonnull
        private final SaveTicketActivationsJob saveTicketActivationsJob;

        public Factory(
                @Nonnull final GetTicketActivationsJob getTicketActivationsJob,
                @Nonnull final SaveTicketActivationsJob saveTicketActivationsJob) {
            this.getTicketActivationsJob = getTicketActivationsJob;
            this.saveTicketActivationsJob = saveTicketActivationsJob;
        }

        @Nonnull
        public SaveTicketActivationJob create(@Nonnull final TicketActivationRecord ticketActivationRecord) {
            return new SaveTicketActivationJob(
                    getTicketActivationsJob,
                    saveTicketActivationsJob,
                    ticketActivationRecord);
        }
    }
}
