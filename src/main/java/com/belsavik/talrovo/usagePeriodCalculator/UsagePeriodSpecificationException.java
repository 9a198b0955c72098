package com.belsavik.talrovo.usagePeriodCalculator;

import javax.annotation.Nonnull;

/**
 * Thrown when a usage period specification cannot be read.
 */
public class UsagePeriodSpecificationException extends Exception {

    /**
     * Checked, so callers must handle a malformed rule, an unknown rule name or a specification
     * with no end.
     */
    public UsagePeriodSpecificationException(@Nonnull final String message) {
        super(message);
    }

    public UsagePeriodSpecificationException(@Nonnull final String message, @Nonnull final Throwable cause) {
        super(message, cause);
    }
}
