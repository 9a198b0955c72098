/*
 * Carries a ticket's identifier, its activation summary and an optional usage period summary, all
 * set once in the constructor and returned unchanged by the getters. Equality and hashing both
 * cover exactly these three fields.
 */
package com.belsavik.talrovo.sdk.models.ticket_activation;

import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p>
 * A {@link TicketActivationPreview} object holds the activation details of a ticket: its
 * {@link ActivationSummary} and, if any, its {@link UsagePeriodSummary}.
 * <p>
 * Instances of this class are immutable.
 */
public class TicketActivationPreview {

    @Nonnull
    private final String ticketId;
    @Nonnull
    private final ActivationSummary activationSummary;
    /**
     * Null when the preview has no usage period, so callers of the getter must handle that case.
     */
    @Nullable
    private final UsagePeriodSummary usagePeriodSummary;

    /**
     * Stores the arguments as given; the nullness annotations are not checked here.
     */
    public TicketActivationPreview(
            @Nonnull final String ticketId,
            @Nonnull final ActivationSummary activationSummary,
            @Nullable final UsagePeriodSummary usagePeriodSummary) {
        this.ticketId = ticketId;
        this.activationSummary = activationSummary;
        this.usagePeriodSummary = usagePeriodSummary;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nonnull
    public ActivationSummary getActivationSummary() {
        return activationSummary;
    }

    @Nullable
    public UsagePeriodSummary getUsagePeriodSummary() {
        return usagePeriodSummary;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        // Comparing classes rather than using instanceof keeps a subclass instance from equalling
        // a base instance, so equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TicketActivationPreview that = (TicketActivationPreview) o;

        // Objects.equals lets two previews that both lack a usage period summary still compare
        // equal.
        return Objects.equals(ticketId, that.ticketId)
                && Objects.equals(activationSummary, that.activationSummary)
                && Objects.equals(usagePeriodSummary, that.usagePeriodSummary);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ticketId, activationSummary, usagePeriodSummary);
    }
}
