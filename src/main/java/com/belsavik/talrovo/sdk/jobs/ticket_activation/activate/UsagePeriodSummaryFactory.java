/*
 * Converts an internal usage period calculation into the public UsagePeriodSummary. The calculated
 * expiry timestamp becomes a date through SafeConversionUtils, and the effective duration, minimum
 * activation duration and truncation flag are copied unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.helpers.SafeConversionUtils;
import com.belsavik.talrovo.sdk.models.ticket_activation.UsagePeriodSummary;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodCalculationResult;

import javax.annotation.Nonnull;

/**
 * Creates the public {@link UsagePeriodSummary} of a calculated usage period.
 */
public class UsagePeriodSummaryFactory {

    @Nonnull
    private final SafeConversionUtils safeConversionUtils;

    public UsagePeriodSummaryFactory(@Nonnull final SafeConversionUtils safeConversionUtils) {
        this.safeConversionUtils = safeConversionUtils;
    }

    @Nonnull
    public UsagePeriodSummary create(@Nonnull final UsagePeriodCalculationResult usagePeriodCalculationResult) {
        // Argument order must match the UsagePeriodSummary constructor: expiry date, effective
        // duration, minimum activation duration, then whether expiry truncated the period. Both
        // durations are named as milliseconds, so a swap between them would not stand out.
        return new UsagePeriodSummary(
                safeConversionUtils.getSafeDateFromTimestamp(
                        usagePeriodCalculationResult.getCalculatedExpiryTimestamp()),
                usagePeriodCalculationResult.getEffectiveDurationMs(),
                usagePeriodCalculationResult.getMinActivationDurationMs(),
                usagePeriodCalculationResult.isTruncatedByExpiry());
    }
}
