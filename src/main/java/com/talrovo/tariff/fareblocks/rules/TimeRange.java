package com.talrovo.tariff.fareblocks.rules;

import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Daily window of wall-clock times, re-anchored to the calendar day of each checked event in the
 * given timezone.
 */
public class TimeRange implements TimeDependentField {

    private static final Pattern TIME_PATTERN = Pattern.compile("(\\d\\d):(\\d\\d)");

    public final TimeZone timezone;
    public final String from;
    public final String to;

    /**
     * @param timeRangeString In the form 08:00 - 17:00, split at the first '-'
     * @param timezone The timezone used to evaluate the to/from times
     */
    public TimeRange(final String timeRangeString, final TimeZone timezone) {
        // Splits at the first '-'. A string without '-' makes indexOf return -1, and substring
        // then throws StringIndexOutOfBoundsException.
        this(timeRangeString.substring(0, timeRangeString.indexOf('-')).trim(),
                timeRangeString.substring(timeRangeString.indexOf('-') + 1).trim(),
                timezone);
    }

    /**
     * @param from A string in the format hh:mm, representing a time e.g. 08:00
     * @param to A string in the format hh:mm
     * @param timezone The timezone used to evaluate the from/to times
     */
    public TimeRange(final String from, final String to, final TimeZone timezone) {
        // Both times are evaluated here only to reject a bad format when the object is built. The
        // results are discarded.
        final long now = System.currentTimeMillis();
        evaluateTime(now, from, timezone);
        evaluateTime(now, to, timezone);
        this.timezone = timezone;
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean isEventWithinRange(final long timeEventHappened) {

        // Both bounds fall on the event's own day in the timezone. "08:00 - 17:00" matches
        // 08:00:00.000 up to 16:59:59.999. If to is equal to or earlier than from, nothing
        // matches.
        final long from = evaluateTime(timeEventHappened, this.from, timezone);
        final long to = evaluateTime(timeEventHappened, this.to, timezone);

        // from is inclusive, to is exclusive
        return (timeEventHappened >= from) && (timeEventHappened < to);

    }

    /**
     * Keeps the event's date in the timezone and replaces its time of day with hh:mm, with seconds
     * and millis zeroed.
     */
    private long evaluateTime(final long timeEventHappened, final String time, final TimeZone timezone) {
        final Calendar c = Calendar.getInstance(timezone);
        c.setTimeInMillis(timeEventHappened);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);

        // Exactly two digits are required on each side, so "8:00" throws.
        final Matcher m = TIME_PATTERN.matcher(time);
        if (m.matches()) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(1)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(2)));
        } else {
            throw new IllegalStateException("Time '" + time + "' does not match format hh:mm");
        }
        return c.getTimeInMillis();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TimeRange timeRange = (TimeRange) o;
        return Objects.equals(timezone, timeRange.timezone)
                && Objects.equals(from, timeRange.from)
                && Objects.equals(to, timeRange.to);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timezone, from, to);
    }

    @Override
    public String toString() {
        return "Time range " + from + " - " + to + " in " + timezone;
    }

}
