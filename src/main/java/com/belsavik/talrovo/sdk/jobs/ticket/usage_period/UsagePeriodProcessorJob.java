/*
 * Turns a ticket's usage period calculation into UsagePeriodInfo state flags. It runs
 * GetUsagePeriodCalculationResultJob and passes any failure through unchanged. A missing
 * calculation becomes an info with every flag false and zero duration. Otherwise three flags are
 * derived from the calculated expiry, the effective duration, the minimum activation duration, the
 * truncation flag and the current time.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.usage_period;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodCalculationResult;

import java.util.Date;

import javax.annotation.Nonnull;

public class UsagePeriodProcessorJob {

    private final GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob;
    private final CurrentTimeProvider currentTimeProvider;

    public UsagePeriodProcessorJob(
            GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob,
            CurrentTimeProvider currentTimeProvider) {
        this.getUsagePeriodCalculationResultJob = getUsagePeriodCalculationResultJob;
        this.currentTimeProvider = currentTimeProvider;
    }

    @Nonnull
    public JobResult<UsagePeriodInfo> execute(
            @Nonnull Ticket ticket) {
        JobResult<UsagePeriodCalculationResult> getUsagePeriodCalculationResultJobResult = getUsagePeriodCalculationResultJob.execute(
                ticket);

        if (getUsagePeriodCalculationResultJobResult.hasFailed()) {
            // The failure object is reused as-is, so callers see the calculator job's
            // UsagePeriodError rather than a new wrapper.
            return new JobResult<>(null, getUsagePeriodCalculationResultJobResult.getFailure());
        }

        final UsagePeriodCalculationResult usagePeriodCalculationResult = getUsagePeriodCalculationResultJobResult
                .getSuccess();

        // Tickets without a usage period specification are treated as having a usage period
        // duration of zero milliseconds.
        if (usagePeriodCalculationResult == null) {
            // Every flag is false and the expiry is the epoch, Date(0); this first argument
            // differs from the true passed in the calculated case below.
            UsagePeriodInfo usagePeriodInfo = new UsagePeriodInfo(
                    false,
                    false,
                    0,
                    new Date(0L),
                    false,
                    false
            );
            return new JobResult<>(usagePeriodInfo, null);
        }

        // The clock is read once, so both time-based flags compare against the same instant.
        final Long currentTimestamp = currentTimeProvider.provide();
        final long calculatedExpiryTimestamp =
                usagePeriodCalculationResult.getCalculatedExpiryTimestamp();
        final long effectiveDurationMs = usagePeriodCalculationResult.getEffectiveDurationMs();
        final long minActivationDurationMs =
                usagePeriodCalculationResult.getMinActivationDurationMs();
        final boolean isTruncatedByExpiry = usagePeriodCalculationResult.isTruncatedByExpiry();
        final boolean isInUsageStateWithValidWindow =
                isInUsageStateWithValidWindow(
                        effectiveDurationMs,
                        currentTimestamp,
                        calculatedExpiryTimestamp);
        // This flag ignores the current time and depends only on the calculated durations and the
        // truncation flag.
        final boolean isLessThanMinActivationDurationStateWithValidWindow =
                isLessThanMinActivationDurationStateWithValidWindow(
                        effectiveDurationMs,
                        minActivationDurationMs,
                        isTruncatedByExpiry
                );
        final boolean isTruncatedAndInUsageStateWithValidWindow =
                isTruncatedAndInUsageStateWithValidWindow(
                        isTruncatedByExpiry,
                        currentTimestamp,
                        calculatedExpiryTimestamp
                );

        UsagePeriodInfo usagePeriodInfo = new UsagePeriodInfo(
                true,
                isInUsageStateWithValidWindow,
                effectiveDurationMs,
                new Date(calculatedExpiryTimestamp),
                isLessThanMinActivationDurationStateWithValidWindow,
                isTruncatedAndInUsageStateWithValidWindow
        );

        return new JobResult<>(usagePeriodInfo, null);
    }

    private boolean isInUsageStateWithValidWindow(
            long effectiveDurationMs,
            long currentTimestamp,
            long calculatedExpiryTimestamp) {
        // Example: an effective duration of 4000 ms, current time 1000 and expiry 5000 give true;
        // a current time of 5000 or later, or a zero duration, gives false.
        return effectiveDurationMs > 0 && currentTimestamp < calculatedExpiryTimestamp;
    }

    private boolean isLessThanMinActivationDurationStateWithValidWindow(
            long effectiveDurationMs,
            long minActivationDurationMs,
            boolean isTruncatedByExpiry) {

        // Example: an effective duration of 300000 ms against a minimum of 600000 ms gives true,
        // unless the calculator reports the period as truncated by expiry, in which case this is
        // false whatever the durations are.
        return effectiveDurationMs < minActivationDurationMs &&
                !isTruncatedByExpiry;
    }

    private boolean isTruncatedAndInUsageStateWithValidWindow(
            boolean isTruncatedByExpiry,
            long currentTimestamp,
            long calculatedExpiryTimestamp) {
        // Unlike the in-usage check, this does not require a positive effective duration, so a
        // truncated period with zero duration still yields true while the current time is before
        // the expiry.
        return isTruncatedByExpiry && currentTimestamp < calculatedExpiryTimestamp;
    }
}
