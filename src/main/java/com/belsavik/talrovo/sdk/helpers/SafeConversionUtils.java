package com.belsavik.talrovo.sdk.helpers;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * Conversions that pass a missing value through as {@code null} instead of failing.
 */
public class SafeConversionUtils {

    /**
     * @param timestampMillis milliseconds since the epoch, or {@code null}
     * @return the date of that timestamp, or {@code null} if there is none
     */
    @Nullable
    public Date getSafeDateFromTimestamp(@Nullable Long timestampMillis) {
        // Zero is a real timestamp, the epoch, not a missing value; only null gives null.
        return timestampMillis == null ? null : new Date(timestampMillis);
    }
}
