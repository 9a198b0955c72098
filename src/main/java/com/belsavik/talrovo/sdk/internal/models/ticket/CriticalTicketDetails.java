/*
 * Carries three nullable values, an activation count and two timestamps, in final fields. Its
 * hand-written equals and hashCode treat a null field as equal to another null and hash it as 0.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

/**
 * Holds minimal information about a ticket.
 */
public class CriticalTicketDetails {
    private final Integer activationsCount;
    private final Long activationStartTimestamp;
    private final Long firstActivationTimestamp;

    /**
     * Parameter order is count, start timestamp, then first-activation timestamp. The two Long
     * arguments share a type, so swapping them compiles but stores each in the other's field.
     */
    public CriticalTicketDetails(final Integer activationsCount,
                                 final Long activationStartTimestamp,
                                 final Long firstActivationTimestamp) {
        this.activationStartTimestamp = activationStartTimestamp;
        this.activationsCount = activationsCount;
        this.firstActivationTimestamp = firstActivationTimestamp;
    }

    public Integer getActivationsCount() {
        return activationsCount;
    }

    public Long getActivationStartTimestamp() {
        return activationStartTimestamp;
    }

    public Long getFirstActivationTimestamp() {
        return firstActivationTimestamp;
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CriticalTicketDetails that = (CriticalTicketDetails) o;
        // Each ternary compares with equals when this side is non-null, and otherwise requires the
        // other side to be null too, so null and a value never match.
        if (activationsCount != null ?
            !activationsCount.equals(that.activationsCount) :
                that.activationsCount != null) {
            return false;
        }
        if (activationStartTimestamp != null ?
            !activationStartTimestamp.equals(that.activationStartTimestamp) :
                that.activationStartTimestamp != null) {
            return false;
        }
        return firstActivationTimestamp != null
            ? firstActivationTimestamp.equals(that.firstActivationTimestamp)
            : that.firstActivationTimestamp == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, counting null as 0. For example, count 2 with both
        // timestamps null gives 2, then 31 × 2 = 62, then 31 × 62 = 1922.
        int result = activationsCount != null ? activationsCount.hashCode() : 0;
        result = 31 * result + (activationStartTimestamp != null ? activationStartTimestamp.hashCode() : 0);
        result = 31 * result + (firstActivationTimestamp != null ? firstActivationTimestamp.hashCode() : 0);
        return result;
    }
}
