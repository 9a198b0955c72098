/*
 * Collects activation summary values through chained setters, each returning the same builder, and
 * creates an ActivationSummary in build(). Fields that are never set stay null and are passed on
 * as null. The one exception is the implicit-activation flag, which becomes false when it is never
 * set.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ActivationSummaryBuilder {

    private Integer activationsUsed;
    private Integer maxActivations;
    private Integer activationDuration;
    private Date firstActivated;
    private Date activationStart;
    private Date activationEnd;
    private TextBlock disclaimer;
    /**
     * Boxed so that an unset flag can be told apart from a set one and mapped to false in build.
     */
    private Boolean eligibleForImplicitActivation;

    @Nonnull
    public ActivationSummaryBuilder activationsUsed(@Nonnull final Integer activationsUsed) {
        this.activationsUsed = activationsUsed;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder maxActivations(@Nullable final Integer maxActivations) {
        this.maxActivations = maxActivations;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder activationDuration(@Nonnull final Integer activationDuration) {
        this.activationDuration = activationDuration;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder firstActivated(@Nullable final Date firstActivated) {
        this.firstActivated = firstActivated;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder activationStart(@Nullable final Date activationStart) {
        this.activationStart = activationStart;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder activationEnd(@Nullable final Date activationEnd) {
        this.activationEnd = activationEnd;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder disclaimer(@Nullable final TextBlock disclaimer) {
        this.disclaimer = disclaimer;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder eligibleForImplicitActivation(final boolean eligibleForImplicitActivation) {
        // Autoboxes the primitive argument, so once this setter has run the field is never null.
        this.eligibleForImplicitActivation = eligibleForImplicitActivation;
        return this;
    }

    @Nonnull
    public ActivationSummary build() {
        // Boolean.TRUE.equals treats a null flag as false, so the summary always gets a definite
        // value; every other field goes in unchanged, in constructor order.
        return new ActivationSummary(activationsUsed, maxActivations, activationDuration, firstActivated, activationStart,
            activationEnd, disclaimer, Boolean.TRUE.equals(eligibleForImplicitActivation));
    }
}
