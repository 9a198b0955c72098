/*
 * Holds a fixed snapshot of a ticket's activation figures: two counts, a duration, three optional
 * timestamps, an optional disclaimer text and an implicit-activation flag. Instances come from the
 * constructor or from the builder that builder() returns, and are read back only through getters.
 * Equality and hashing cover all eight fields, so two summaries built from the same values act as
 * the same key in a map or set.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationSummaryBuilder;
import com.belsavik.talrovo.sdk.models.common.TextBlock;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ActivationSummary {
    @Nonnull
    private final Integer activationsUsed;
    @Nullable
    private final Integer maxActivations;
    @Nonnull
    private final Integer activationDuration;
    /**
     * The three Date fields keep the caller's objects as passed, with no copy. If a caller later
     * mutates one of those Dates, this summary and its hash change with it.
     */
    @Nullable
    private final Date firstActivated;
    @Nullable
    private final Date activationStart;
    @Nullable
    private final Date activationEnd;
    @Nullable
    private final TextBlock activationDisclaimer;
    private final boolean eligibleForImplicitActivation;

    public ActivationSummary(@Nonnull final Integer activationsUsed,
                             @Nullable final Integer maxActivations,
                             @Nonnull final Integer activationDuration,
                             @Nullable final Date firstActivated,
                             @Nullable final Date activationStart,
                             @Nullable final Date activationEnd,
                             @Nullable final TextBlock activationDisclaimer,
                             final boolean eligibleForImplicitActivation) {
        this.activationsUsed = activationsUsed;
        this.maxActivations = maxActivations;
        this.activationDuration = activationDuration;
        this.firstActivated = firstActivated;
        this.activationStart = activationStart;
        this.activationEnd = activationEnd;
        this.activationDisclaimer = activationDisclaimer;
        this.eligibleForImplicitActivation = eligibleForImplicitActivation;
    }

    /**
     * Returns a new builder on each call; the builder class is imported from the jobs package
     * rather than nested here.
     */
    public static ActivationSummaryBuilder builder() {
        return new ActivationSummaryBuilder();
    }

    @Nonnull
    public Integer getActivationsUsed() {
        return activationsUsed;
    }

    @Nullable
    public Integer getMaxActivations() {
        return maxActivations;
    }

    @Nonnull
    public Integer getActivationDuration() {
        return activationDuration;
    }

    @Nullable
    public Date getFirstActivated() {
        return firstActivated;
    }

    @Nullable
    public Date getActivationStart() {
        return activationStart;
    }

    @Nullable
    public Date getActivationEnd() {
        return activationEnd;
    }

    @Nullable
    public TextBlock getActivationDisclaimer() {
        return activationDisclaimer;
    }

    public boolean isEligibleForImplicitActivation() {
        return eligibleForImplicitActivation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ActivationSummary that = (ActivationSummary) o;
        // Checks the primitive flag first, then the two required Integers with equals, so two
        // separate Integer objects holding 300 match where == might not. The nullable fields go
        // through Objects.equals, under which two nulls match.
        return eligibleForImplicitActivation == that.eligibleForImplicitActivation &&
            activationsUsed.equals(that.activationsUsed) &&
            Objects.equals(maxActivations, that.maxActivations) &&
            activationDuration.equals(that.activationDuration) &&
            Objects.equals(firstActivated, that.firstActivated) &&
            Objects.equals(activationStart, that.activationStart) &&
            Objects.equals(activationEnd, that.activationEnd) &&
            Objects.equals(activationDisclaimer, that.activationDisclaimer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(activationsUsed, maxActivations, activationDuration, firstActivated, activationStart, activationEnd, activationDisclaimer, eligibleForImplicitActivation);
    }
}
