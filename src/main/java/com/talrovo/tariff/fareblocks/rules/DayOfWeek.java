/*
 * Matches timestamps against one weekday as seen in a given time zone. The constructor turns an
 * English day name into a Calendar weekday constant once. Each check places the timestamp on a
 * calendar in the stored zone and compares its DAY_OF_WEEK field, so the same instant can match in
 * one zone and not in another.
 */
package com.talrovo.tariff.fareblocks.rules;

import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

public class DayOfWeek implements TimeDependentField {
    private final TimeZone timezone;
    private final int dayOfWeekCode;

    public DayOfWeek(String dayName, TimeZone timezone) {
        // Checked eagerly, so a missing zone fails at construction rather than on the first check.
        Objects.requireNonNull(timezone, "Timezone cannot be null!");
        this.timezone = timezone;
        this.dayOfWeekCode = identifyDayOfWeek(dayName);
    }

    @Override
    public boolean isEventWithinRange(long timestamp) {
        // A fresh Calendar per call means checks share no mutable state.
        Calendar tarifCalendar = Calendar.getInstance(timezone);
        tarifCalendar.setTimeInMillis(timestamp);

        return dayOfWeekCode == tarifCalendar.get(Calendar.DAY_OF_WEEK);
    }

    private int identifyDayOfWeek(String dayOfWeek) {
        // Only the first three letters count after lowercasing and trimming: " MONDAY", "mon" and
        // "Monday" all give Calendar.MONDAY. A null name throws NullPointerException here.
        String lowerCaseDayOfWeek = dayOfWeek.toLowerCase().trim();
        if (lowerCaseDayOfWeek.startsWith("mon")) return Calendar.MONDAY;
        if (lowerCaseDayOfWeek.startsWith("tue")) return Calendar.TUESDAY;
        if (lowerCaseDayOfWeek.startsWith("wed")) return Calendar.WEDNESDAY;
        if (lowerCaseDayOfWeek.startsWith("thu")) return Calendar.THURSDAY;
        if (lowerCaseDayOfWeek.startsWith("fri")) return Calendar.FRIDAY;
        if (lowerCaseDayOfWeek.startsWith("sat")) return Calendar.SATURDAY;
        if (lowerCaseDayOfWeek.startsWith("sun")) return Calendar.SUNDAY;

        throw new IllegalArgumentException(lowerCaseDayOfWeek + " is not a valid day of the week, expecting English three letter code eg. 'Mon'");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DayOfWeek dayOfWeek = (DayOfWeek) o;
        return dayOfWeekCode == dayOfWeek.dayOfWeekCode && timezone.equals(dayOfWeek.timezone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dayOfWeekCode, timezone);
    }

    @Override
    public String toString() {
        // Prints the three-letter form, which identifyDayOfWeek parses back to the same day.
        // Instances built by the constructor only hold the seven Calendar constants.
        switch (dayOfWeekCode) {
            case Calendar.SUNDAY:    return "Sun";
            case Calendar.MONDAY:    return "Mon";
            case Calendar.TUESDAY:   return "Tue";
            case Calendar.WEDNESDAY: return "Wed";
            case Calendar.THURSDAY:  return "Thu";
            case Calendar.FRIDAY:    return "Fri";
            case Calendar.SATURDAY:  return "Sat";

            default: return "<illegal: " + dayOfWeekCode + ">";
        }
    }
}
