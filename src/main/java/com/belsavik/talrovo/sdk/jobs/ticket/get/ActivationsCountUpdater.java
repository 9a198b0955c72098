/*
 * Merges a server-reported activation count by keeping the larger value: client 3 and server 5
 * give 5, client 3 and server 2 keep 3, and a null server value changes nothing.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ActivationsCountUpdater {

	public void accept(@Nonnull final ActivationDetails activationDetails, @Nullable final Integer serverValue) {
		if (serverValue == null) {
			return;
		}
		final Integer clientValue = activationDetails.getActivations();
		if (serverValue > clientValue) {
			activationDetails.setActivations(serverValue);
		}
	}
}
