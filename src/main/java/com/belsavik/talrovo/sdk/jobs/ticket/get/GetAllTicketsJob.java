/*
 * Loads every ticket whose id is kept in the local metadata repository through GetTicketsJob, then
 * drops tickets in UNKNOWN state. A storage exception while reading the ids is converted to an
 * Error and wrapped in a TicketAccessError with code 900. A failed fetch is passed back unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class GetAllTicketsJob {

	private final ExceptionToErrorConverter exceptionToErrorConverter;
	private final GetTicketsJob getTicketsJob;
	private final LocalTicketsMetadataRepository localTicketsMetadataRepository;

	public GetAllTicketsJob(
			final ExceptionToErrorConverter exceptionToErrorConverter,
			final GetTicketsJob getTicketsJob,
			final LocalTicketsMetadataRepository localTicketsMetadataRepository) {

		this.exceptionToErrorConverter = exceptionToErrorConverter;
		this.getTicketsJob = getTicketsJob;
		this.localTicketsMetadataRepository = localTicketsMetadataRepository;
	}

	/**
	 * Gets all Tickets whose ids are stored locally.
	 * Unknown state tickets are not included in the returned list.
	 */
	@Nonnull
	public JobResult<List<Ticket>> execute() {

		// Declared outside the try so that the value assigned inside can be used after the catch,
		// which returns early.
		final List<String> ticketIds;

		try {
			ticketIds = localTicketsMetadataRepository.getTicketIds();
		} catch (final ConvertedErrorException exception) {
			return notifyUnexpectedError(exceptionToErrorConverter.convertExceptionToError(exception));
		}

		final JobResult<List<Ticket>> jobResult = getTicketsJob.getTickets(ticketIds, true, false);
		if (jobResult.hasFailed()) {
			return jobResult;
		}

		// A new list is built, so filtering leaves the list from GetTicketsJob as it is; the order
		// of the kept tickets is preserved.
		final List<Ticket> tickets = new ArrayList<>();
		for (final Ticket ticket : jobResult.getSuccess()) {
			if (ticket.getState() != TicketState.UNKNOWN) {
				tickets.add(ticket);
			}
		}
		return new JobResult<>(tickets, null);
	}

	@Nonnull
	private JobResult<List<Ticket>> notifyUnexpectedError(@Nonnull final Error cause) {
		// Uses code 900 with the message shown and keeps the converted storage error as its cause,
		// so the origin of the failure is not lost.
		final TicketAccessError ticketAccessError = new TicketAccessError(
				900,
				"Unexpected error.",
				cause
		);
		return new JobResult<>(null, ticketAccessError);
	}
}
