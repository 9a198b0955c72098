/*
 * Keeps the earliest known first-activation time: a non-null timestamp replaces the stored one
 * only when none is stored or it is earlier, so 100 then 80 leaves 80.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FirstActivationTimestampUpdater {

	public void accept(
			@Nonnull final ActivationDetails activationDetails,
			@Nullable final Long timestamp) {
		if (timestamp == null) {
			return;
		}
		final Long firstActivation = activationDetails.getFirstActivationTimestamp();
		if (firstActivation == null || timestamp < firstActivation){
			activationDetails.setFirstActivationTimestamp(timestamp);
		}
	}
}
