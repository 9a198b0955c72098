/*
 * Loads a ticket by ID and, when that ticket is LIVE and qualifies for implicit activation,
 * activates it and loads it again so the caller gets the state after activation. A ticket that
 * does not qualify is returned from the first load with no activation attempt. The Factory holds
 * the two shared jobs and creates one use case per ticket ID, so each instance is bound to a
 * single ticket.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob;

import javax.annotation.Nonnull;

public class GetImplicitlyActivatedTicketUseCase implements UseCase<Ticket> {

    private final GetTicketJob getTicketJob;
    private final ActivateTicketJob activateTicketJob;
    private final String ticketId;

    GetImplicitlyActivatedTicketUseCase(
            GetTicketJob getTicketJob,
            ActivateTicketJob activateTicketJob,
            String ticketId) {
        this.getTicketJob = getTicketJob;
        this.activateTicketJob = activateTicketJob;
        this.ticketId = ticketId;
    }

    @Nonnull
    @Override
    public JobResult<Ticket> execute() {
        JobResult<Ticket> getTicketResult = getTicketJob.execute(ticketId);

        if (getTicketResult.hasFailed()) {
            // A failed first load is passed straight through, and no activation is tried.
            return getTicketResult;
        }

        Ticket ticket = getTicketResult.getSuccess();

        if (!shouldImplicitlyActivateTicket(ticket)) {
            // The first load is returned unchanged when the ticket does not qualify.
            return getTicketResult;
        }

        JobResult<?> activateTicketResult = activateTicketJob.execute(ticketId);

        if (activateTicketResult.hasFailed()) {
            // The activation result has a wildcard type, so its failure is rewrapped into a
            // Ticket-typed result that has no success value.
            return new JobResult<>(null, activateTicketResult.getFailure());
        }

        // The ticket is fetched again because the activation job's success value is not used.
        // Whatever this second load returns, failure included, is the final result.
        return getTicketJob.execute(ticketId);
    }

    private boolean shouldImplicitlyActivateTicket(Ticket ticket) {
        return ticket.getState() == TicketState.LIVE &&
                eligibleForImplicitActivation(ticket.getActivationDetails());
    }

    private boolean eligibleForImplicitActivation(ActivationDetails activationDetails) {
        // Both conditions must hold; a ticket flagged for implicit activation but with zero
        // activations left is not activated.
        return activationDetails.isImplicitActivation() && activationDetails.getActivations() > 0;
    }

    public static class Factory {

        private final GetTicketJob getTicketJob;
        private final ActivateTicketJob activateTicketJob;

        public Factory(
                GetTicketJob getTicketJob,
                ActivateTicketJob activateTicketJob) {
            this.getTicketJob = getTicketJob;
            this.activateTicketJob = activateTicketJob;
        }

        /**
         * Each call returns a new use case that shares this factory's jobs but is bound to the
         * given ticket ID.
         */
        public GetImplicitlyActivatedTicketUseCase create(String ticketId) {
            return new GetImplicitlyActivatedTicketUseCase(
                    getTicketJob,
                    activateTicketJob,
                    ticketId);
        }
    }
}
