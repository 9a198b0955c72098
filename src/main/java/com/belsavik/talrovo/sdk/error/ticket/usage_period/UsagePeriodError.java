/*
 * Defines the "ticket.usage_period" domain with the single code 100. The only constructor takes no
 * description, so its text always starts "ticket.usage_period 100".
 */
package com.belsavik.talrovo.sdk.error.ticket.usage_period;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors of calculating a ticket's usage period.
 */
public class UsagePeriodError extends Error {
    public static final String DOMAIN_USAGE_PERIOD = "ticket.usage_period";

    public static final Integer CODE_USAGE_PERIOD_CALCULATOR_ERROR = 100;

    public UsagePeriodError(@Nonnull Integer code, @Nullable Error cause) {
        super(DOMAIN_USAGE_PERIOD, code, cause);
    }
}
