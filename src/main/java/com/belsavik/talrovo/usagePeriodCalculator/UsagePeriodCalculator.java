package com.belsavik.talrovo.usagePeriodCalculator;

import java.time.DateTimeException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Calculates the end of a ticket's usage period, which starts when the ticket is first activated.
 * <p>
 * A usage period specification is a list of rules separated by {@code ;}, each {@code name=value}:
 * <ul>
 *     <li>{@code duration=<ISO-8601 duration>}: the period lasts this long, e.g. {@code PT90M}; a date-based
 *     duration such as {@code P1D} counts calendar days in the brand's time zone;</li>
 *     <li>{@code until=HH:mm}: the period ends at the next such local time, e.g. the end of the service day;</li>
 *     <li>{@code min=<ISO-8601 duration>}: the duration the period is meant to last at least (default none).</li>
 * </ul>
 * At least one of {@code duration} and {@code until} is needed; with both, the earlier end applies. The period
 * never ends after the ticket's validity, and never starts before it.
 */
public class UsagePeriodCalculator {

    private static final String RULE_SEPARATOR = ";";
    private static final String VALUE_SEPARATOR = "=";
    private static final String RULE_DURATION = "duration";
    private static final String RULE_UNTIL = "until";
    private static final String RULE_MIN = "min";

    @Nonnull
    public UsagePeriodCalculationResult calculateUsagePeriodEndTime(
            @Nonnull final Long activationTimestamp,
            @Nonnull final String usagePeriodSpecification,
            @Nonnull final TimeZone timeZone,
            @Nullable final Long validFromTimestamp,
            @Nullable final Long validToTimestamp) throws UsagePeriodSpecificationException {

        // Activating before the validity start counts from the validity start, e.g. activated
        // 07:00 and valid from 09:00 gives a start of 09:00.
        final long start = validFromTimestamp != null
                ? Math.max(activationTimestamp, validFromTimestamp)
                : activationTimestamp;
        final ZonedDateTime startTime = Instant.ofEpochMilli(start).atZone(timeZone.toZoneId());

        Long end = null;
        long minDurationMs = 0;

        // Empty rules, such as after a trailing ";", are skipped. Repeated duration or until rules
        // keep the earliest end, and a later min replaces an earlier one.
        for (final String rule : usagePeriodSpecification.split(RULE_SEPARATOR)) {
            if (rule.trim().isEmpty()) {
                continue;
            }
            // With a limit of 2, any further "=" stays in the value, where parsing rejects it.
            final String[] parts = rule.split(VALUE_SEPARATOR, 2);
            if (parts.length != 2) {
                throw new UsagePeriodSpecificationException("Malformed usage period rule: " + rule);
            }
            final String name = parts[0].trim();
            final String value = parts[1].trim();
            // DateTimeParseException is a DateTimeException, so unparsable values surface as
            // UsagePeriodSpecificationException.
            try {
                switch (name) {
                    case RULE_DURATION:
                        end = earliest(end, addDuration(startTime, value));
                        break;
                    case RULE_UNTIL:
                        end = earliest(end, nextLocalTime(startTime, LocalTime.parse(value)));
                        break;
                    case RULE_MIN:
                        minDurationMs = Duration.parse(value).toMillis();
                        break;
                    default:
                        throw new UsagePeriodSpecificationException("Unknown usage period rule: " + name);
                }
            } catch (final DateTimeException e) {
                throw new UsagePeriodSpecificationException("Malformed usage period rule: " + rule, e);
            }
        }

        if (end == null) {
            throw new UsagePeriodSpecificationException(
                    "The usage period specification has no end: " + usagePeriodSpecification);
        }

        boolean truncatedByExpiry = false;
        // An end equal to the validity end is not counted as truncated.
        if (validToTimestamp != null && validToTimestamp < end) {
            end = validToTimestamp;
            truncatedByExpiry = true;
        }

        // The cap above can put end before start; the duration is then clamped to 0.
        final long effectiveDurationMs = Math.max(end - start, 0);
        return new UsagePeriodCalculationResult(end, effectiveDurationMs, minDurationMs, truncatedByExpiry);
    }

    private long addDuration(@Nonnull final ZonedDateTime startTime, @Nonnull final String value) {
        // Values with a time part (PT90M, P1DT2H) go to Duration, which adds exact elapsed time.
        // Date-only ones (P1D, P1W) go to Period, which adds calendar days and keeps the local
        // time across a daylight-saving change.
        if (value.contains("T")) {
            return startTime.plus(Duration.parse(value)).toInstant().toEpochMilli();
        }
        return startTime.plus(Period.parse(value)).toInstant().toEpochMilli();
    }

    private long nextLocalTime(@Nonnull final ZonedDateTime startTime, @Nonnull final LocalTime localTime) {
        // A time not after the start rolls to the next day, e.g. start 23:30 with until=03:00 ends
        // at 03:00 the next day. A start at exactly 03:00 also rolls over, so the period is never
        // zero length.
        ZonedDateTime end = startTime.with(localTime);
        if (!end.isAfter(startTime)) {
            end = end.plusDays(1).with(localTime);
        }
        return end.toInstant().toEpochMilli();
    }

    /**
     * Null means no duration or until rule has been seen yet.
     */
    private long earliest(@Nullable final Long current, final long candidate) {
        return current == null ? candidate : Math.min(current, candidate);
    }
}
