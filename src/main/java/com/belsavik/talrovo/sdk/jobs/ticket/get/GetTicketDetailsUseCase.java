/*
 * Returns the public details of one ticket, but only when the API entitlements include ticket
 * details. The entitlement is checked first, then the ticket is loaded, then the ticket factory
 * converts it. Each step can end the call early with a failed result.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import javax.annotation.Nonnull;

public class GetTicketDetailsUseCase {

    private final GetTicketJob getTicketJob;
    private final ApiEntitlements apiEntitlements;
    private final TicketDetailsFactory ticketDetailsFactory;

    public GetTicketDetailsUseCase(
            GetTicketJob getTicketJob,
            ApiEntitlements apiEntitlements,
            TicketDetailsFactory ticketDetailsFactory) {

        this.getTicketJob = getTicketJob;
        this.apiEntitlements = apiEntitlements;
        this.ticketDetailsFactory = ticketDetailsFactory;
    }

    @Nonnull
    public JobResult<TicketDetails> execute(String ticketId) {

        // The entitlement check runs before any fetch, so a caller without the entitlement never
        // triggers a ticket load.
        if (!apiEntitlements.hasTicketDetails()) {
            return new JobResult<>(null, new TicketAccessError(
                    TicketAccessError.CODE_NO_ENTITLEMENT,
                    "This API requires the ticket-details entitlement",
                    null));
        }

        JobResult<Ticket> getTicketResult = getTicketJob.execute(ticketId);
        if (getTicketResult.hasFailed()) {
            // The failure is rewrapped only to change the result's type from Ticket to
            // TicketDetails; the error itself passes through unchanged.
            return new JobResult<>(null, getTicketResult.getFailure());
        }
        Ticket ticket = getTicketResult.getSuccess();

        // The factory's result is returned directly, including any conversion failure it reports.
        return ticketDetailsFactory.convert(ticket);
    }
}
