package com.belsavik.talrovo.sdk.jobs.ticket.usage_period;

import com.belsavik.talrovo.sdk.internal.generators.UsagePeriodInfoGenerator;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import javax.annotation.Nonnull;

/**
 * Hands out per-ticket UsagePeriodInfoGenerator objects that all share one
 * UsagePeriodProcessorJob.
 */
public class GetUsagePeriodInfoGeneratorJob {

    private final UsagePeriodProcessorJob usagePeriodProcessorJob;

    public GetUsagePeriodInfoGeneratorJob(
            UsagePeriodProcessorJob usagePeriodProcessorJob) {
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
    }

    /**
     * Get an object for generating the Usage Period information for a ticket.
     *
     * @param ticket the ticket to generate usage period information about
     * @return the usage period info generator
     */
    @Nonnull
    public UsagePeriodInfoGenerator getUsagePeriodInfoGeneratorWithTicket(Ticket ticket) {
        // Builds a new generator on every call; nothing is cached per ticket.
        return new UsagePeriodInfoGenerator(usagePeriodProcessorJob, ticket);
    }
}
