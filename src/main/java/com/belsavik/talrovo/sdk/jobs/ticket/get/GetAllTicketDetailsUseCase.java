/*
 * Puts the all-ticket-details lookup behind an entitlement check. Without the ticket-details
 * entitlement it returns a TicketAccessError with CODE_NO_ENTITLEMENT and no cause. Otherwise it
 * delegates to GetAllTicketDetailsJob and returns that result unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.List;

import javax.annotation.Nonnull;

public class GetAllTicketDetailsUseCase implements UseCase<List<TicketDetails>> {

	private final ApiEntitlements apiEntitlements;
	private final GetAllTicketDetailsJob getAllTicketDetailsJob;

	public GetAllTicketDetailsUseCase(final ApiEntitlements apiEntitlements,
									  final GetAllTicketDetailsJob getAllTicketDetailsJob) {
		this.apiEntitlements = apiEntitlements;
		this.getAllTicketDetailsJob = getAllTicketDetailsJob;
	}

	@Override
	@Nonnull
	public JobResult<List<TicketDetails>> execute() {

		// The check runs before any wallet access, so a caller without the entitlement causes no
		// loading or conversion.
		if (!apiEntitlements.hasTicketDetails()) {

			return new JobResult<>(null,
					new TicketAccessError(
							TicketAccessError.CODE_NO_ENTITLEMENT,
							"This API requires the ticket-details entitlement", null));
		}
		return getAllTicketDetailsJob.getAllTicketDetails();
	}
}
