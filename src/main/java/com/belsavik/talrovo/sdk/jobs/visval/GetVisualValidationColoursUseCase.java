/*
 * Runs the checks that must pass before visual validation colours are produced for a ticket given
 * by its id. execute first checks the ticket-validation entitlement, then loads the ticket through
 * GetTicketJob, then refuses tickets whose state is not active. Only after all three does it
 * delegate to a newly created GetVisualValidationColoursJob. Each failing step returns a JobResult
 * with a null success value and stops, so the later steps never run. The nested Factory holds the
 * three collaborators, so callers supply only the ticket id and the dimming flag.
 */
package com.belsavik.talrovo.sdk.jobs.visval;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;

import javax.annotation.Nonnull;

public class GetVisualValidationColoursUseCase
        implements UseCase<VisualValidationColoursGenerator>
{
    private final String ticketId;
    private final boolean dimmingEnabled;

    private final GetTicketJob getTicketJob;
    private final GetVisualValidationColoursJob.Factory getVisualValidatorColoursJobFactory;
    private final ApiEntitlements apiEntitlements;

    GetVisualValidationColoursUseCase( String ticketId,
                                       boolean dimmingEnabled,
                                       GetTicketJob getTicketJob,
                                       GetVisualValidationColoursJob.Factory getVisualValidatorColoursJobFactory,
                                       ApiEntitlements apiEntitlements )
    {
        this.ticketId = ticketId;
        this.dimmingEnabled = dimmingEnabled;
        this.getTicketJob = getTicketJob;
        this.getVisualValidatorColoursJobFactory = getVisualValidatorColoursJobFactory;
        this.apiEntitlements = apiEntitlements;
    }

    @Nonnull
    @Override
    public JobResult<VisualValidationColoursGenerator> execute()
    {
        // The entitlement check comes first, so callers without the entitlement never trigger a
        // ticket lookup.
        if ( !apiEntitlements.hasTicketValidation() )
        {
            return new JobResult<>( null, new TicketValidationError(
                    TicketValidationError.CODE_NO_ENTITLEMENT,
                    "This API requires the ticket-validation entitlement" ) );
        }

        JobResult<Ticket> ticketJobResult = getTicketJob.execute( ticketId );
        if ( ticketJobResult.hasFailed() )
        {
            // The lookup failure is passed on unchanged rather than wrapped, so callers see the
            // same error that GetTicketJob produced.
            return new JobResult<>( null, ticketJobResult.getFailure() );
        }

        Ticket ticket = ticketJobResult.getSuccess();

        // Inactive tickets are refused before any of their seed data is read.
        if ( !ticket.getState().isActive() )
        {
            TicketValidationError error = new TicketValidationError(
                    Integer.valueOf( 101 ),
                    "Ticket is not in an active state" );
            return new JobResult<>( null, error );
        }

        // A new job is built on every execute call, so each successful run returns a generator
        // whose caches start empty.
        return getVisualValidatorColoursJobFactory.create( ticket, dimmingEnabled ).execute();
    }

    public static class Factory
    {
        private final GetTicketJob getTicketJob;
        private final GetVisualValidationColoursJob.Factory getVisualValidatorColoursJobFactory;
        private final ApiEntitlements apiEntitlements;

        public Factory(
                GetTicketJob getTicketJob,
                GetVisualValidationColoursJob.Factory getVisualValidatorColoursJobFactory,
                ApiEntitlements apiEntitlements )
        {
            this.getTicketJob = getTicketJob;
            this.getVisualValidatorColoursJobFactory = getVisualValidatorColoursJobFactory;
            this.apiEntitlements = apiEntitlements;
        }

        public GetVisualValidationColoursUseCase create(
                String ticketId,
                boolean dimmingEnabled )
        {
            return new GetVisualValidationColoursUseCase(
                    ticketId,
                    dimmingEnabled,
                    getTicketJob,
                    getVisualValidatorColoursJobFactory,
                    apiEntitlements );
        }
    }
}
