/*
 * Loads one stored ticket by id, rejects it unless its owner id matches the signed-in account id
 * or the app id, then merges critical details and pending activation records into its activation
 * details before recomputing its expiry, state and finalization timestamps. Every step before the
 * timestamp updaters reports failure by throwing the private GetTicketJobException, which execute
 * catches and hands to processException, so callers always receive a JobResult rather than an
 * exception. The order of steps matters: usage-period processing reads the merged activation
 * count, and the activation end updater reads the validity end that usage-period processing may
 * have replaced. A ticket whose expected finalization timestamp is still null at the end is
 * returned as a failure, not as a ticket.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.CriticalTicketDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.ticket.state.GetTicketStateFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Job that executes the following steps:
 * <ul>
 *     <li>Reads a ticket from storage</li>
 *     <li>Updates activation details</li>
 *     <li>Updates ticket finalization details</li>
 * </ul>
 */
public class GetTicketJob {

    @Nonnull
    private final UsagePeriodProcessorJob usagePeriodProcessorJob;
    @Nonnull
    private final ReadTicketJob readTicketJob;
    @Nonnull
    private final GetTicketStateFunction getTicketStateFunction;
    @Nonnull
    private final GetCriticalTicketDetailsJob.Factory getCriticalTicketDetailsJobFactory;
    @Nonnull
    private final GetTicketActivationsJob getTicketActivationsJob;
    @Nonnull
    private final ActivationEndTimestampUpdater activationEndTimestampUpdater;
    @Nonnull
    private final ActivationsCountIncrementer activationsCountIncrementer;
    @Nonnull
    private final ActivationsCountUpdater activationsCountUpdater;
    @Nonnull
    private final ActivationStartTimestampUpdater activationStartTimestampUpdater;
    @Nonnull
    private final FirstActivationTimestampUpdater firstActivationTimestampUpdater;
    @Nonnull
    private final FinalizationTimestampUpdater finalizationTimestampUpdater;
    @Nonnull
    private final ExpectedFinalizationTimestampUpdater expectedFinalizationTimestampUpdater;
    @Nonnull
    private final RouteUpdater routeUpdater;
    @Nonnull
    private final GetUserAccountJob getUserAccountJob;
    @Nonnull
    private final GetAppIdJob getAppIdJob;

    public GetTicketJob(
        @Nonnull UsagePeriodProcessorJob usagePeriodProcessorJob,
        @Nonnull ReadTicketJob readTicketJob,
        @Nonnull GetTicketStateFunction getTicketStateFunction,
        @Nonnull GetCriticalTicketDetailsJob.Factory getCriticalTicketDetailsJobFactory,
        @Nonnull GetTicketActivationsJob getTicketActivationsJob,
        @Nonnull ActivationEndTimestampUpdater activationEndTimestampUpdater,
        @Nonnull ActivationsCountIncrementer activationsCountIncrementer,
        @Nonnull ActivationsCountUpdater activationsCountUpdater,
        @Nonnull ActivationStartTimestampUpdater activationStartTimestampUpdater,
        @Nonnull FirstActivationTimestampUpdater firstActivationTimestampUpdater,
        @Nonnull FinalizationTimestampUpdater finalizationTimestampUpdater,
        @Nonnull ExpectedFinalizationTimestampUpdater expectedFinalizationTimestampUpdater,
        @Nonnull RouteUpdater routeUpdater,
        @Nonnull GetUserAccountJob getUserAccountJob,
        @Nonnull GetAppIdJob getAppIdJob
    ) {
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
        this.readTicketJob = readTicketJob;
        this.getTicketStateFunction = getTicketStateFunction;
        this.getCriticalTicketDetailsJobFactory = getCriticalTicketDetailsJobFactory;
        this.getTicketActivationsJob = getTicketActivationsJob;
        this.activationEndTimestampUpdater = activationEndTimestampUpdater;
        this.activationsCountIncrementer = activationsCountIncrementer;
        this.activationsCountUpdater = activationsCountUpdater;
        this.activationStartTimestampUpdater = activationStartTimestampUpdater;
        this.firstActivationTimestampUpdater = firstActivationTimestampUpdater;
        this.finalizationTimestampUpdater = finalizationTimestampUpdater;
        this.expectedFinalizationTimestampUpdater = expectedFinalizationTimestampUpdater;
        this.routeUpdater = routeUpdater;
        this.getUserAccountJob = getUserAccountJob;
        this.getAppIdJob = getAppIdJob;
    }

    @Nonnull
    public JobResult<Ticket> execute(@Nonnull String ticketId) {
        final Ticket ticket;
        try {
            ticket = getTicket(ticketId);

            final CriticalTicketDetails criticalTicketDetails = getCriticalTicketDetails(ticketId);
            final List<TicketActivationRecord> ticketActivationRecords = getTicketActivationRecords(ticketId);
            // The flag is true when at least one activation record came back; a null or empty list
            // sets it to false.
            ticket.hasUnsyncedActivations(!CollectionUtils.isNullOrEmpty(ticketActivationRecords));

            // Critical details go in first and the activation records second, so each updater sees
            // the record timestamps after the critical values. The count from critical details is
            // set before the number of records is handed to the incrementer.
            updateActivationDetails(ticket.getActivationDetails(), criticalTicketDetails);
            updateActivationDetails(ticket.getActivationDetails(), ticketActivationRecords);

            // Must come after both merges, because updateUsagePeriodExpiry skips all work while
            // the merged activation count is zero or less.
            updateUsagePeriodExpiry(ticket);
        } catch (GetTicketJobException e) {
            return processException(e);
        }

        // Runs after updateUsagePeriodExpiry, so for a usage-period ticket it receives the
        // usage-period expiry rather than the stored validity end.
        activationEndTimestampUpdater.accept(
            ticket.getActivationDetails(),
            ticket.getValidityPeriod().getValidToTimestamp()
        );
        // The state is computed from the ticket as merged so far, before the finalization and
        // expected finalization updaters run.
        updateTicketState(ticket);
        finalizationTimestampUpdater.accept(ticket);
        expectedFinalizationTimestampUpdater.accept(ticket);
        routeUpdater.accept(ticket.getRoute());

        final JobResult<Ticket> ticketJobResult;

        if (ticket.getExpectedFinalizationTimestamp() == null) {
            ticketJobResult = notifyExpectedFinalisationTimestampMissingError(ticket);
        } else {
            ticketJobResult = new JobResult<>(ticket, null);
        }

        return ticketJobResult;
    }

    /**
     * Replaces the ticket's validity end with the usage-period expiry when the processor marks it
     * as a usage-period ticket. Processor failures are thrown with
     * CODE_UNABLE_TO_PROCESS_USAGE_PERIOD and the processor's Error as cause.
     */
    private void updateUsagePeriodExpiry(
        @Nonnull Ticket ticket
    ) throws GetTicketJobException {
        // A ticket that has never been activated is left unchanged, and the processor is not
        // called.
        if (ticket.getActivationDetails().getActivations() <= 0) {
            return;
        }

        final JobResult<UsagePeriodInfo> usagePeriodInfoResult = usagePeriodProcessorJob.execute(ticket);
        if (usagePeriodInfoResult.hasFailed()) {
            final Error error = new TicketAccessError(
                TicketAccessError.CODE_UNABLE_TO_PROCESS_USAGE_PERIOD,
                usagePeriodInfoResult.getFailure()
            );
            throw new GetTicketJobException(error);
        }

        final UsagePeriodInfo usagePeriodInfo = usagePeriodInfoResult.getSuccess();
        // Both fields receive the same timestamp, so any later step that reads the validity end
        // uses the usage-period expiry. For a ticket that is not a usage-period ticket, neither
        // field is touched.
        if (usagePeriodInfo.isUsagePeriodTicket()) {
            final Long expiryTimestamp = usagePeriodInfo.getExpiryDate().getTime();
            ticket.setUsagePeriodExpiry(expiryTimestamp);

            ticket.getValidityPeriod().setValidToTimestamp(expiryTimestamp);
        }
    }

    @Nonnull
    private JobResult<Ticket> processException(
        @Nonnull GetTicketJobException exception
    ) {
        final Error error = exception.getError();
        // Errors whose domain is "ticket.access" are returned unchanged. Errors from any other
        // domain are wrapped under code 900, "Unexpected error.", with the original kept as the
        // cause.
        if ("ticket.access".equals(error.getDomain())) {
            return new JobResult<>(null, error);
        }
        return notifyError(900, "Unexpected error.", error);
    }

    @Nonnull
    private JobResult<Ticket> notifyError(
        @Nonnull Integer code,
        @Nonnull String message,
        @Nullable Error error
    ) {
        // The ticket slot is always null here, so every path through this helper yields a failure
        // result.
        final Error logError = new TicketAccessError(code, message, error);
        return new JobResult<>(null, logError);
    }

    @Nonnull
    private JobResult<Ticket> notifyExpectedFinalisationTimestampMissingError(
        @Nonnull Ticket ticket
    ) {
        // Packs the ticket id, the state's broker name, the finalization timestamp, the validity
        // end, the activation count, the maximum activations and the activation end into one line.
        // Null values appear as "null" because of String.format.
        final String errorMessage = String.format(
            "id = %s; s = %s; f = %s; ve = %s; a = %s; ma = %s; ae = %s",
            ticket.getId(),
            ticket.getState().getBrokerName(),
            ticket.getFinalizationTimestamp(),
            ticket.getValidityPeriod().getValidToTimestamp(),
            ticket.getActivationDetails().getActivations(),
            ticket.getActivationDetails().getMaxActivations(),
            ticket.getActivationDetails().getActivationEndTimestamp()
        );

        return notifyError(
            TicketAccessError.CODE_EXPECTED_FINALIZATION_TIMESTAMP_MISSING,
            errorMessage,
            null
        );
    }

    /**
     * Read order is ticket, then account, then app id, and the first failure is thrown with that
     * job's Error unwrapped. The ownership check runs only after all three have succeeded.
     */
    private Ticket getTicket(
        final String ticketId
    ) throws GetTicketJobException {
        final JobResult<Ticket> readTicketResult = readTicketJob.readTicket(ticketId);
        if (readTicketResult.hasFailed()) {
            throw new GetTicketJobException(readTicketResult.getFailure());
        }

        final JobResult<UserAccount> getAccountResult = getUserAccountJob.execute();
        if (getAccountResult.hasFailed()) {
            throw new GetTicketJobException(getAccountResult.getFailure());
        }
        // When no account is returned, accountId stays null, and only a match on the app id can
        // pass the check below.
        String accountId = null;
        if (getAccountResult.getSuccess() != null) {
            accountId = getAccountResult.getSuccess().getAccountId();
        }

        final JobResult<String> getAppIdResult = getAppIdJob.execute();
        if (getAppIdResult.hasFailed()) {
            throw new GetTicketJobException(getAppIdResult.getFailure());
        }

        final String appId = getAppIdResult.getSuccess();
        final Ticket ticketDetails = readTicketResult.getSuccess();

        // For example, if the owner id equals the app id and no account is signed in,
        // belongsToDevice is true and the ticket is accepted. A null owner id matches neither.
        final boolean belongsToUserAccount = accountId != null && accountId.equals(ticketDetails.getOwnerId());
        final boolean belongsToDevice = appId != null && appId.equals(ticketDetails.getOwnerId());
        // This ticket does not belong to this account or device
        if (!belongsToUserAccount && !belongsToDevice) {
            // Code 110 has no cause attached; processException then routes it by its domain.
            final Error error = new TicketAccessError(
                Integer.valueOf(110),
                "The ticket does not belong to this device/account"
            );
            throw new GetTicketJobException(error);
        }

        return readTicketResult.getSuccess();
    }

    @Nonnull
    private CriticalTicketDetails getCriticalTicketDetails(String ticketId) throws GetTicketJobException {
        // The factory builds a fresh details job bound to this ticket id on every call.
        final JobResult<CriticalTicketDetails> criticalTicketDetailsResult = getCriticalTicketDetailsJobFactory.create(ticketId)
            .execute();

        if (criticalTicketDetailsResult.hasFailed()) {
            throw new GetTicketJobException(criticalTicketDetailsResult.getFailure());
        }

        return criticalTicketDetailsResult.getSuccess();
    }

    @Nonnull
    private List<TicketActivationRecord> getTicketActivationRecords(String ticketId) throws GetTicketJobException {
        final JobResult<List<TicketActivationRecord>> ticketActivationRecordsResult = getTicketActivationsJob
            .execute(ticketId);
        if (ticketActivationRecordsResult.hasFailed()) {
            throw new GetTicketJobException(ticketActivationRecordsResult.getFailure());
        } else {
            return ticketActivationRecordsResult.getSuccess();
        }
    }

    private void updateActivationDetails(
        @Nonnull ActivationDetails activationDetails,
        @Nonnull CriticalTicketDetails criticalTicketDetails
    ) {
        activationStartTimestampUpdater.accept(activationDetails, criticalTicketDetails.getActivationStartTimestamp());
        firstActivationTimestampUpdater.accept(activationDetails, criticalTicketDetails.getFirstActivationTimestamp());
        activationsCountUpdater.accept(activationDetails, criticalTicketDetails.getActivationsCount());
    }

    /**
     * Each record's timestamp is offered to the start and first-activation updaters in list order.
     * The list size, which is 0 for an empty list, is then passed to the incrementer.
     */
    private void updateActivationDetails(
        @Nonnull ActivationDetails activationDetails,
        @Nonnull List<TicketActivationRecord> ticketActivationRecords
    ) {
        for (TicketActivationRecord ticketActivationRecord : ticketActivationRecords) {
            activationStartTimestampUpdater.accept(activationDetails, ticketActivationRecord.getTimestamp());
            firstActivationTimestampUpdater.accept(activationDetails, ticketActivationRecord.getTimestamp());
        }
        activationsCountIncrementer.accept(activationDetails, ticketActivationRecords.size());
    }

    private void updateTicketState(@Nonnull Ticket ticket) {
        ticket.setState(getTicketStateFunction.apply(ticket));
    }

    /**
     * A checked carrier for an Error that lets the helper methods abort execute early. Its message
     * is the error's recursive description, so a stack trace shows the whole cause chain.
     */
    private static class GetTicketJobException extends Exception {
        @Nonnull
        private final Error error;

        GetTicketJobException(@Nonnull Error error) {
            super(error.getRecursiveErrorDescription());
            this.error = error;
        }

        @Nonnull
        public Error getError() {
            return error;
        }
    }
}
