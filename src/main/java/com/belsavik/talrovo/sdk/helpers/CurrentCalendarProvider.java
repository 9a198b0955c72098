package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Calendar;

import javax.annotation.Nonnull;

/**
 * Provides a calendar in the device's time zone, set to the current time of the {@link CurrentTimeProvider}.
 */
public class CurrentCalendarProvider {

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    public CurrentCalendarProvider(@Nonnull CurrentTimeProvider currentTimeProvider) {
        this.currentTimeProvider = currentTimeProvider;
    }

    @Nonnull
    public Calendar provide() {
        // Each call gives a new calendar in the default time zone and locale. Its time comes from
        // the provider, not from the system clock.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeProvider.provide());
        return calendar;
    }
}
