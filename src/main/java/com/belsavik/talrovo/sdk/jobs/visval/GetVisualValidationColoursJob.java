/*
 * Wraps the building of a colour generator for one ticket as a job. The nested Factory holds the
 * shared internal-generator factory and creates one job per ticket and dimming flag. execute asks
 * that factory for a fresh internal generator and hands it to the public
 * VisualValidationColoursGenerator wrapper. The job keeps no state beyond its constructor
 * arguments, so each execute call returns a new generator with its own caches.
 */
package com.belsavik.talrovo.sdk.jobs.visval;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

public class GetVisualValidationColoursJob
        implements Job<VisualValidationColoursGenerator>
{
    private final boolean dimmingEnabled;
    @Nonnull
    private final Ticket ticket;
    @Nonnull
    private final VisualValidationColoursInternalGenerator.Factory visualValidationColoursInternalGeneratorFactory;

    private GetVisualValidationColoursJob( boolean dimmingEnabled,
                                           @Nonnull Ticket ticket,
                                           @Nonnull VisualValidationColoursInternalGenerator.Factory visualValidationColoursInternalGeneratorFactory
    )
    {
        this.dimmingEnabled = dimmingEnabled;
        this.ticket = ticket;
        this.visualValidationColoursInternalGeneratorFactory = visualValidationColoursInternalGeneratorFactory;
    }

    @Nonnull
    @Override
    public JobResult<VisualValidationColoursGenerator> execute()
    {
        VisualValidationColoursInternalGenerator visualValidationColoursInternalGenerator =
                visualValidationColoursInternalGeneratorFactory.create( ticket, dimmingEnabled );

        VisualValidationColoursGenerator visualValidationColoursGenerator =
                new VisualValidationColoursGenerator( visualValidationColoursInternalGenerator );

        // The result always carries a generator and a null failure. This job does no checks on the
        // ticket itself; the use case does the entitlement and state checks before it creates the
        // job.
        return new JobResult<>( visualValidationColoursGenerator, null );
    }

    public static class Factory
    {
        private final VisualValidationColoursInternalGenerator.Factory visualValidationColoursInternalGeneratorFactory;

        public Factory(
                VisualValidationColoursInternalGenerator.Factory visualValidationColoursInternalGeneratorFactory )
        {
            this.visualValidationColoursInternalGeneratorFactory = visualValidationColoursInternalGeneratorFactory;
        }

        public GetVisualValidationColoursJob create( Ticket ticket,
                                                     boolean dimmingEnabled
        )
        {
            // The constructor takes dimmingEnabled before ticket, which is the reverse of this
            // method's parameter order.
            return new GetVisualValidationColoursJob( dimmingEnabled, ticket,
                    visualValidationColoursInternalGeneratorFactory );
        }
    }
}
