/*
 * Immutable record of a ticket's usage-period state: the constructor fixes six values, the getters
 * return them, and equals and hashCode compare all six.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Date;
import java.util.Objects;

/**
 * Usage period information for a ticket.
 */
public class UsagePeriodInfo {

    private final boolean isUsagePeriodTicket;
    private final boolean isInUsagePeriod;
    /**
     * Stored as a plain long of milliseconds, with no sign or range check.
     */
    private final long effectiveDurationMillis;
    /**
     * Not annotated and not checked, so it may be null. getExpiryDate returns the stored Date
     * itself, unlike the TicketDetails date getters, which go through CopyUtils.
     */
    private final Date expiryDate;
    private final boolean isDurationWarningNeeded;
    private final boolean isUseItOrLoseItWarningNeeded;

    public UsagePeriodInfo(
            final boolean isUsagePeriodTicket,
            final boolean isInUsagePeriod,
            final long effectiveDurationMillis,
            final Date expiryDate,
            final boolean isDurationWarningNeeded,
            final boolean isUseItOrLoseItWarningNeeded) {
        this.isUsagePeriodTicket = isUsagePeriodTicket;
        this.isInUsagePeriod = isInUsagePeriod;
        this.effectiveDurationMillis = effectiveDurationMillis;
        this.expiryDate = expiryDate;
        this.isDurationWarningNeeded = isDurationWarningNeeded;
        this.isUseItOrLoseItWarningNeeded = isUseItOrLoseItWarningNeeded;
    }

    public boolean isUsagePeriodTicket() {
        return isUsagePeriodTicket;
    }

    public boolean isInUsagePeriod() {
        return isInUsagePeriod;
    }

    public long getEffectiveDurationMillis() {
        return effectiveDurationMillis;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public boolean isDurationWarningNeeded() {
        return isDurationWarningNeeded;
    }

    public boolean isUseItOrLoseItWarningNeeded() {
        return isUseItOrLoseItWarningNeeded;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UsagePeriodInfo usagePeriodInfo = (UsagePeriodInfo) o;
        // The negated OR means all six fields must match. Primitives are checked first, then
        // expiryDate through Objects.equals, so two null dates match but a null and a non-null
        // date do not. For example, equal flags and durations of 3600000 with one expiryDate null
        // are unequal.
        return !(
                isUsagePeriodTicket != usagePeriodInfo.isUsagePeriodTicket
                        || isInUsagePeriod != usagePeriodInfo.isInUsagePeriod
                        || effectiveDurationMillis != usagePeriodInfo.effectiveDurationMillis
                        || isDurationWarningNeeded != usagePeriodInfo.isDurationWarningNeeded
                        || isUseItOrLoseItWarningNeeded != usagePeriodInfo.isUseItOrLoseItWarningNeeded
                        || !Objects.equals(expiryDate, usagePeriodInfo.expiryDate)
        );
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the primitives and gives 0 for a null expiryDate, using the same
        // fields as equals.
        return Objects.hash(isUsagePeriodTicket,
                isInUsagePeriod,
                effectiveDurationMillis,
                expiryDate,
                isDurationWarningNeeded,
                isUseItOrLoseItWarningNeeded);
    }
}
