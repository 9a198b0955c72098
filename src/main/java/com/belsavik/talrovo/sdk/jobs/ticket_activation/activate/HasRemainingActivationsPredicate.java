package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import javax.annotation.Nonnull;

/**
 * Tells whether a ticket may be activated once more: a ticket without a maximum has unlimited activations.
 */
public class HasRemainingActivationsPredicate {

    public boolean test(@Nonnull final ActivationDetails activationDetails) {
        final Integer maxActivations = activationDetails.getMaxActivations();
        // A null maximum allows any number of activations; with a maximum of 3, counts 0 to 2 pass
        // and 3 fails.
        return maxActivations == null || activationDetails.getActivations() < maxActivations;
    }
}
