/*
 * Pairs a usage-period processor job with one ticket so the job can be run against that ticket on
 * demand.
 */
package com.belsavik.talrovo.sdk.internal.generators;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;

public class UsagePeriodInfoGenerator {

    private final UsagePeriodProcessorJob usagePeriodProcessorJob;
    private final Ticket ticket;

    public UsagePeriodInfoGenerator(final UsagePeriodProcessorJob usagePeriodProcessorJob,
            final Ticket ticket) {
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
        this.ticket = ticket;
    }

    public JobResult<UsagePeriodInfo> generateUsagePeriodInfo() {
        // The job runs afresh on every call, and its JobResult is passed back unchanged, with
        // nothing cached or unwrapped here.
        return usagePeriodProcessorJob.execute(ticket);
    }
}
