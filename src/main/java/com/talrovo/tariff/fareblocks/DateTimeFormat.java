package com.talrovo.tariff.fareblocks;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Utility methods for date/time formatting.
 */
public class DateTimeFormat {

    /**
     * Date time formatter for printing timestamps as dates and timezones.
     *
     * @param timeZone Time zone to use for printing.
     * @return DateTime formatter.
     */
    public static SimpleDateFormat dateTimeFormatter(TimeZone timeZone) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. The pattern is
        // 24-hour with minute precision.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        dateFormat.setTimeZone(timeZone);
        return dateFormat;
    }
}
