/*
 * Computes the end of an activation window from its start and length, caps it at the given upper
 * bound and writes it back onto the same ActivationDetails; with no start recorded, the details
 * are left untouched.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import javax.annotation.Nonnull;

/**
 * Sets the activationEndTimestamp on the ActivationDetails based on activationStartTimestamp &
 * activationDurationMinutes taking into consideration the provided maxTimestamp restriction.
 */
public class ActivationEndTimestampUpdater {

	public void accept(@Nonnull final ActivationDetails activationDetails, @Nonnull final Long maxTimestamp) {
		final Long activationStartTimestamp = activationDetails.getActivationStartTimestamp();
		if (activationStartTimestamp == null) {
			return;
		}

		final Integer durationMinutes = activationDetails.getActivationDurationMinutes();
		// The last factor is long, so the product is held in milliseconds: 90 minutes gives
		// 5,400,000.
		final Long activationDurationMillis = durationMinutes * 60 * 1000L;
		final Long activationEndTimestamp = activationStartTimestamp + activationDurationMillis;
		activationDetails.setActivationEndTimestamp(Math.min(activationEndTimestamp, maxTimestamp));
	}
}
