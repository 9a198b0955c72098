package com.belsavik.talrovo.sdk.helpers;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Defensive copies of mutable {@link Date} values, for immutable models.
 */
public final class CopyUtils {

    private CopyUtils() {
    }

    @Nonnull
    public static Date copyOf(@Nonnull Date date) {
        // A new Date from the same milliseconds, so later changes to either one do not reach the
        // other.
        return new Date(date.getTime());
    }

    @Nullable
    public static Date nullableCopyOf(@Nullable Date date) {
        return date == null ? null : copyOf(date);
    }
}
