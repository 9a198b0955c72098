/*
 * Works out when a ticket is expected to finalize and stores it on the ticket. It chooses among
 * the actual finalization time, the validity end, the usage-period expiry and the activation end,
 * according to the ticket state and its activation counts.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.ticket.ValidityPeriod;

public class ExpectedFinalizationTimestampUpdater {

	public void accept(final Ticket ticket) {

		final ActivationDetails activationDetails = ticket.getActivationDetails();
		final TicketState state = ticket.getState();

		// Usage-period expiry is the default. It survives only when the ticket is not finalized,
		// has been activated and still has activations left, or has no maximum.
		Long expectedFinalizationTimestamp = ticket.getUsagePeriodExpiry();
		final ValidityPeriod validityPeriod = ticket.getValidityPeriod();

		final Long activationEndTimestamp = activationDetails.getActivationEndTimestamp();
		final Integer activations = activationDetails.getActivations();
		final Integer maxActivations = activationDetails.getMaxActivations();
		final Long validToTimestamp = validityPeriod.getValidToTimestamp();

		if (state.isFinalized()) {
			expectedFinalizationTimestamp = ticket.getFinalizationTimestamp();
		} else if (activations == 0) {
			expectedFinalizationTimestamp = validToTimestamp;
		} else {
			if (expectedFinalizationTimestamp != null) {
				// Example: with 2 of 2 activations used no further activation is possible, so the
				// current activation's end becomes the expected finalization.
				if (maxActivations != null && activations >= maxActivations) {
					expectedFinalizationTimestamp = activationEndTimestamp;
				}
			} else {
				if (maxActivations != null && activations >= maxActivations) {
					expectedFinalizationTimestamp = activationEndTimestamp;
				} else {
					expectedFinalizationTimestamp = validToTimestamp;
				}
			}
		}

		ticket.setExpectedFinalizationTimestamp(expectedFinalizationTimestamp);
	}
}
