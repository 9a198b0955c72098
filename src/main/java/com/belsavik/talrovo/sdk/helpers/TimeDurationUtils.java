/*
 * Splits a millisecond span into whole days and the leftover hours, minutes and seconds; each
 * getter divides by its unit and wraps at the next larger one. For example, 90,061,000 ms gives 1
 * day, 1 hour, 1 minute and 1 second.
 */
package com.belsavik.talrovo.sdk.helpers;

public class TimeDurationUtils {

    // Number of milliseconds in a day, hour, and minute.
    static final long DAY_IN_MILLISECONDS = 1000L * 60 * 60 * 24;
    static final long HOUR_IN_MILLISECONDS = 1000L * 60 * 60;
    static final long MINUTE_IN_MILLISECONDS = 1000L * 60;

    public int getDaysFromMilliseconds(long milliseconds) {
        return (int)(milliseconds / DAY_IN_MILLISECONDS);
    }

    public int getHoursFromMillisecondsThatAreNotADay(long milliseconds) {
        // Negative spans give negative parts, because Java division and remainder keep the
        // dividend's sign.
        return (int)((milliseconds / HOUR_IN_MILLISECONDS) % 24);
    }

    public int getMinutesFromMillisecondsThatAreNotAnHour(long milliseconds) {
        return (int)((milliseconds / MINUTE_IN_MILLISECONDS) % 60);
    }

    public int getSecondsFromMillisecondsThatAreNotAMinute(long milliseconds) {
        return (int)((milliseconds / 1000) % 60);
    }
}
