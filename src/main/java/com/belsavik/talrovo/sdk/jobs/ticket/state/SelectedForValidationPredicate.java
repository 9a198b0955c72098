package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Bound to one ticket and one configuration. Factory.update keeps the ticket and swaps the
 * configuration.
 */
public class SelectedForValidationPredicate {

    private final CurrentTimeProvider currentTimeProvider;
    private final SelectedForValidationConfiguration selectedForValidationConfiguration;
    private final Ticket ticket;

    public SelectedForValidationPredicate(
            CurrentTimeProvider currentTimeProvider,
            SelectedForValidationConfiguration selectedForValidationConfiguration,
            Ticket ticket) {
        this.currentTimeProvider = currentTimeProvider;
        this.selectedForValidationConfiguration = selectedForValidationConfiguration;
        this.ticket = ticket;
    }

    /**
     * Decide whether a ticket is selected for offline validation.
     * This is a different check to {@link IsTicketRecentlyActivatedPredicate}.
     * <p>
     * 1. If all the config parameters are turned off there is no need to do any checking.
     * <p>
     * 2. The first check to pass will lead to the ticket being selected.
     * <p>
     * 3. Firstly if unsyncedActivationEnabled is turned on, then the ticket is selected if it has any
     * unsynced activations.
     * <p>
     * 4. Finally, if recentActivationDurationInSeconds is non zero, then the ticket is selected if it has been
     * activated within that duration.
     */
    public boolean isTicketSelectedForValidation() {
        // A negative duration counts as off, the same as zero.
        final long recentActivationDurationInSeconds =
                selectedForValidationConfiguration.getRecentActivationDurationInSeconds();
        final boolean unsyncedActivationEnabled =
                selectedForValidationConfiguration.isUnsyncedActivationEnabled();

        // If all config parameters are off then the ticket is not selected.
        if (recentActivationDurationInSeconds <= 0 && !unsyncedActivationEnabled) {
            return false;
        }

        // If unsyncedActivationEnabled is turned on then always select tickets that have unsynced activations.
        if (unsyncedActivationEnabled && ticket.hasUnsyncedActivations()) {
            return true;
        }

        // If recently activated tickets are enabled, check if the ticket was recently activated.
        return isTicketRecentlyActivated(selectedForValidationConfiguration.getRecentActivationDurationInSeconds(),
                ticket.getActivationDetails().getActivationStartTimestamp(),
                ticket.getActivationDetails().isImplicitActivation(),
                ticket.getActivationDetails().getFirstActivationTimestamp()
        );
    }

    /**
     * This differs from IsTicketRecentlyActivatedPredicate. Implicit activations are measured from
     * the first activation, with no requirement that the start equals the first activation. A
     * missing timestamp gives false.
     */
    private boolean isTicketRecentlyActivated(
            long recentActivationDurationInSeconds,
            @Nullable Long activationStartTimestamp,
            boolean isImplicitActivation,
            @Nullable Long firstActivationTimestamp) {
        // Converts seconds to milliseconds, so 90 s becomes 90,000 ms. The product is a long.
        long durationMillis = recentActivationDurationInSeconds * 1000;

        // Also rejects negative durations.
        if (durationMillis <= 0) {
            return false;
        }

        if (isImplicitActivation) {
            if (firstActivationTimestamp == null) {
                return false;
            }
            // The bound is inclusive, and a timestamp in the future also counts as recent.
            return currentTimeProvider.provide() - firstActivationTimestamp <= durationMillis;
        } else {
            if (activationStartTimestamp == null) {
                return false;
            }
            return currentTimeProvider.provide() - activationStartTimestamp <= durationMillis;
        }
    }

    /**
     * Supplies the shared clock, so callers pass only the configuration and the ticket.
     */
    public static class Factory {
        private final CurrentTimeProvider currentTimeProvider;

        public Factory(CurrentTimeProvider currentTimeProvider) {
            this.currentTimeProvider = currentTimeProvider;
        }

        @Nonnull
        public SelectedForValidationPredicate create(@Nonnull SelectedForValidationConfiguration selectedForValidationConfiguration,
                                                     @Nonnull Ticket ticket) {
            return new SelectedForValidationPredicate(
                    currentTimeProvider,
                    selectedForValidationConfiguration,
                    ticket);
        }

        /**
         * Builds a new predicate for the same ticket with the new configuration. The old predicate
         * is left unchanged.
         */
        @Nonnull
        public SelectedForValidationPredicate update(@Nonnull SelectedForValidationPredicate selectedForValidationPredicate,
                                                     @Nonnull SelectedForValidationConfiguration selectedForValidationConfiguration) {
            return new SelectedForValidationPredicate(
                    currentTimeProvider,
                    selectedForValidationConfiguration,
                    selectedForValidationPredicate.ticket);
        }
    }
}
