/*
 * Maps a ticket's internal ActivationDetails onto the public ActivationSummary. Counts, duration,
 * disclaimer and the implicit-activation flag are copied as they are, and each millisecond
 * timestamp is turned into a Date through the injected SafeConversionUtils.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.helpers.SafeConversionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;

public class ActivationSummaryFactory {

	private final SafeConversionUtils safeConversionUtils;

	public ActivationSummaryFactory(final SafeConversionUtils safeConversionUtils) {
		this.safeConversionUtils = safeConversionUtils;
	}

	public ActivationSummary create(final ActivationDetails activationDetails) {

		// The start, end and first-activation timestamps each go through the helper rather than
		// being wrapped directly; the builder accepts a null Date for all three.
		return ActivationSummary.builder()
				.activationDuration(activationDetails.getActivationDurationMinutes())
				.activationsUsed(activationDetails.getActivations())
				.activationStart(safeConversionUtils.getSafeDateFromTimestamp(activationDetails.getActivationStartTimestamp()))
				.activationEnd(safeConversionUtils.getSafeDateFromTimestamp(activationDetails.getActivationEndTimestamp()))
				.firstActivated(safeConversionUtils.getSafeDateFromTimestamp(activationDetails.getFirstActivationTimestamp()))
				.maxActivations(activationDetails.getMaxActivations())
				.disclaimer(activationDetails.getActivationDisclaimer())
				.eligibleForImplicitActivation(activationDetails.isImplicitActivation())
				.build();
	}
}
