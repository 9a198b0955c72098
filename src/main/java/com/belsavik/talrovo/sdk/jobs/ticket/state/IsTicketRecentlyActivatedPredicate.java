/*
 * Decides whether a ticket's activation started no more than a given number of milliseconds before
 * now. It accepts either a public ActivationSummary or the internal ActivationDetails. Both public
 * overloads return false when either the activation start or the first activation time is missing.
 * Otherwise they pass millisecond timestamps to one private check, which compares the time elapsed
 * since activation start with the duration.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;

public class IsTicketRecentlyActivatedPredicate {

    private final CurrentTimeProvider currentTimeProvider;

    public IsTicketRecentlyActivatedPredicate(CurrentTimeProvider currentTimeProvider) {
        this.currentTimeProvider = currentTimeProvider;
    }

    /**
     * Determine if the ticket was activated within the given duration.
     */
    public boolean isTicketRecentlyActivated(@Nonnull ActivationSummary activations, long durationMillis) {
        // The summary holds date objects, so their getTime values in milliseconds are passed on to
        // match the ActivationDetails overload.
        if (activations.getActivationStart() == null || activations.getFirstActivated() == null) {
            return false;
        }
        return isTicketRecentlyActivated(
                durationMillis,
                activations.getActivationStart().getTime(),
                activations.isEligibleForImplicitActivation(),
                activations.getFirstActivated().getTime()
        );
    }

    public boolean isTicketRecentlyActivated(@Nonnull ActivationDetails activationDetails, long durationMillis) {
        if (activationDetails.getActivationStartTimestamp() == null || activationDetails.getFirstActivationTimestamp() == null) {
            return false;
        }
        return isTicketRecentlyActivated(
                durationMillis,
                activationDetails.getActivationStartTimestamp(),
                activationDetails.isImplicitActivation(),
                activationDetails.getFirstActivationTimestamp()
        );
    }

    private boolean isTicketRecentlyActivated(
            long durationMillis,
            @Nonnull Long activationStartTimestamp,
            boolean isImplicitActivation,
            @Nonnull Long firstActivationTimestamp) {
        // A zero duration switches the check off, whatever the timestamps are.
        if (durationMillis == 0) {
            return false;
        }

        // For an implicit activation, only the first activation counts; if the activation start
        // differs from the first activation time, the ticket is not treated as recently activated.
        if (isImplicitActivation && !firstActivationTimestamp.equals(activationStartTimestamp)) {
            return false;
        }

        // The bound is inclusive. With a duration of 60,000, a start at 1,000,000 and now at
        // 1,060,000, the elapsed time is exactly 60,000 and counts as recent.
        return currentTimeProvider.provide() - activationStartTimestamp <= durationMillis;
    }

}
