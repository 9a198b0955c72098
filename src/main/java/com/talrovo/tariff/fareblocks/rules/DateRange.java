/*
 * Holds a half-open span of instants, parsed from text in a given time zone into epoch
 * milliseconds, and answers whether a timestamp lies inside it. Either constructor parses both
 * ends once, so isEventWithinRange only compares longs. Parsing and printing use the formatter
 * that DateTimeFormat returns for the stored zone.
 */
package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.DateTimeFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

public class DateRange implements TimeDependentField {
    public final TimeZone timezone;
    public final long from;   // inclusive <= already converted to ms-based timestamp
    public final long to;     // exclusive <= already converted to ms-based timestamp

    /**
     * Splits at the first hyphen, so neither date text may contain one. Input without a hyphen
     * makes substring throw StringIndexOutOfBoundsException.
     */
    public DateRange(String rawRange, TimeZone timezone) {
        this(
            rawRange.substring(0, rawRange.indexOf('-')).trim(),
            rawRange.substring(rawRange.indexOf('-') + 1).trim(),
            timezone
        );
    }

    public DateRange(String from, String to, TimeZone timezone) {
        this.timezone = timezone;

        this.from = evaluateDate(from, timezone);
        this.to = evaluateDate(to, timezone);
    }

    @Override
    public boolean isEventWithinRange(long timestamp) {
        // Example with from 1000 and to 2000: 1000 and 1999 match, 2000 does not. If to is not
        // after from, no timestamp matches.
        return timestamp >=from && timestamp < to;
    }

    private long evaluateDate(String stringDate, TimeZone timezone) {
        // Unparseable text is rethrown unchecked as IllegalStateException, so a bad date fails
        // construction of the range.
        SimpleDateFormat dateFormat = DateTimeFormat.dateTimeFormatter(timezone);
        try {
            return dateFormat.parse(stringDate).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DateRange dateRange = (DateRange) o;
        return from == dateRange.from && to == dateRange.to && timezone.equals(dateRange.timezone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timezone, from, to);
    }

    @Override
    public String toString() {
        SimpleDateFormat dateFormat = DateTimeFormat.dateTimeFormatter(timezone);
        return "Date range " + dateFormat.format(new Date(from)) + " - " + dateFormat.format(new Date(to)) + " in ";
    }
}
