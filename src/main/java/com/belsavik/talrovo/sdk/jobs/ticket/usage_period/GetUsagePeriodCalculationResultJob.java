/*
 * Computes when a ticket's usage period ends. It hands the ticket's usage period specification,
 * activation time, configured time zone and validity window to UsagePeriodCalculator, and wraps
 * the outcome in a JobResult. An empty specification short-circuits to a result with neither a
 * success nor a failure. A specification the calculator rejects becomes a UsagePeriodError holding
 * the converted cause.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.usage_period;

import com.belsavik.talrovo.sdk.error.ticket.usage_period.UsagePeriodError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodCalculationResult;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodCalculator;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodSpecificationException;

import java.util.TimeZone;

import javax.annotation.Nonnull;

public class GetUsagePeriodCalculationResultJob {

    @Nonnull
    private final UsagePeriodCalculator usagePeriodCalculator;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    /**
     * Time zone ID, resolved with TimeZone.getTimeZone on every call; the standard library maps an
     * unrecognised ID to GMT rather than failing.
     */
    @Nonnull
    private final String timeZone;

    public GetUsagePeriodCalculationResultJob(
            @Nonnull UsagePeriodCalculator usagePeriodCalculator,
            @Nonnull CurrentTimeProvider currentTimeProvider,
            @Nonnull ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull String timeZone) {
        this.usagePeriodCalculator = usagePeriodCalculator;
        this.currentTimeProvider = currentTimeProvider;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.timeZone = timeZone;
    }


    /**
     * Calculates the usage period of the ticket. The result is empty when the ticket has no usage period
     * specification.
     */
    @Nonnull
    public JobResult<UsagePeriodCalculationResult> execute(
            @Nonnull Ticket ticket) {
        // Both sides of the result are null here, so callers must read a null success without a
        // failure as no usage period rather than as an error.
        if (StringUtils.isEmpty(ticket.getUsagePeriodSpecification())) {
            return new JobResult<>(null, null);
        }

        try {
            Long activationTimestamp = ticket.getActivationDetails().getFirstActivationTimestamp();

            // A ticket with no first activation timestamp is calculated as if it were activated
            // now, so its result depends on when this runs.
            if (activationTimestamp == null) {
                activationTimestamp = currentTimeProvider.provide();
            }

            UsagePeriodCalculationResult usagePeriodCalculationResult = usagePeriodCalculator
                    .calculateUsagePeriodEndTime(
                            activationTimestamp,
                            ticket.getUsagePeriodSpecification(),
                            TimeZone.getTimeZone(timeZone),
                            ticket.getValidityPeriod().getValidFromTimestamp(),
                            ticket.getValidityPeriod().getValidToTimestamp());

            return new JobResult<>(usagePeriodCalculationResult, null);
        } catch (UsagePeriodSpecificationException e) {
            com.belsavik.talrovo.sdk.error.Error error = exceptionToErrorConverter.convertExceptionToError(e);
            UsagePeriodError usagePeriodError = new UsagePeriodError(
                    UsagePeriodError.CODE_USAGE_PERIOD_CALCULATOR_ERROR, error);
            return new JobResult<>(null, usagePeriodError);
        }
    }
}
