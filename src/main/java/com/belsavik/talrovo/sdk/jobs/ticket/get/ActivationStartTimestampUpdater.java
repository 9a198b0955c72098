/*
 * Copies a start timestamp onto ActivationDetails only when one is given, so a null input keeps
 * whatever start time the details already hold.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ActivationStartTimestampUpdater {

	public void accept(
			@Nonnull final ActivationDetails activationDetails,
			@Nullable final Long activationStartTimestamp) {
		if (activationStartTimestamp == null) {
			return;
		}
		activationDetails.setActivationStartTimestamp(activationStartTimestamp);
	}
}
