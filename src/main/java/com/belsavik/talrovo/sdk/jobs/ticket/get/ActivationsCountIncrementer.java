/*
 * Adds a given count to the activations already recorded on ActivationDetails and overwrites the
 * stored total with the sum.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import javax.annotation.Nonnull;

public class ActivationsCountIncrementer {

    public void accept(@Nonnull final ActivationDetails activationDetails, @Nonnull final Integer count) {
        activationDetails.setActivations(activationDetails.getActivations() + count);
    }
}
