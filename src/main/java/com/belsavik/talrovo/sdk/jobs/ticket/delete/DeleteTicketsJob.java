/*
 * Deletes a batch of tickets in two stages. First it removes the given ids from the stored id list
 * in the metadata repository, then it deletes each ticket's file through DeleteTicketJob. If
 * updating the id list throws, no file is touched and the converted error is returned. File
 * deletes carry on past failures: each failure is logged, and the last one seen is returned,
 * wrapped as an unable-to-delete TicketAccessError.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.delete;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DeleteTicketsJob {

	private final DeleteTicketJob deleteTicketJob;
	private final ExceptionToErrorConverter exceptionToErrorConverter;
	private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
	private final ErrorLogger errorLogger;

	public DeleteTicketsJob(
		final DeleteTicketJob deleteTicketJob,
		final ExceptionToErrorConverter exceptionToErrorConverter,
		final LocalTicketsMetadataRepository localTicketsMetadataRepository,
		final ErrorLogger errorLogger
	) {
		this.deleteTicketJob = deleteTicketJob;
		this.exceptionToErrorConverter = exceptionToErrorConverter;
		this.localTicketsMetadataRepository = localTicketsMetadataRepository;
		this.errorLogger = errorLogger;
	}

	@Nonnull
	public JobResult<Void> execute(@Nonnull final Collection<String> ticketIds) {
		List<String> updatedTicketIds;

		//DELETE list of ticket ids in local store
		try {
			List<String> storedIds = localTicketsMetadataRepository.getTicketIds();
			// The stored list is copied before removal. removeAll drops every occurrence of each
			// requested id and ignores ids that are not stored.
			updatedTicketIds = new ArrayList<>(storedIds);
			updatedTicketIds.removeAll(ticketIds);
			localTicketsMetadataRepository.updateTicketIds(updatedTicketIds);
		} catch (final ConvertedErrorException e) {
			// The id list is written before any file is deleted, so an exception here returns
			// before any deletion is attempted.
			return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
		}

		//Delete tickets themselves
		boolean executionFailed = false;
		com.belsavik.talrovo.sdk.error.Error failure = null;

		// Example: for ids [a, b, c] where b and c fail, both failures are logged, the loop still
		// visits c, and c's failure is the one returned.
		for (final String ticketId : ticketIds) {
			JobResult<Void> minuteTicketJob = deleteTicketJob.execute(ticketId);
			if (minuteTicketJob.hasFailed()) {
				executionFailed = true;
				failure = minuteTicketJob.getFailure();

				errorLogger.logSDKError(
					deleteTicketError(minuteTicketJob.getFailure())
				);
			}
		}

		if (executionFailed) {
			// The failure is already a TicketAccessError from DeleteTicketJob, and notifyError
			// wraps it again under a second one with the same code.
			return notifyError(failure);
		}
		return new JobResult<>(null, null);
	}

	@Nonnull
	private JobResult<Void> notifyError(@Nullable final com.belsavik.talrovo.sdk.error.Error error) {
		com.belsavik.talrovo.sdk.error.Error converted = deleteTicketError(error);
		return new JobResult<>(null, converted);
	}

	@Nonnull
	com.belsavik.talrovo.sdk.error.Error deleteTicketError(@Nullable final com.belsavik.talrovo.sdk.error.Error error) {
		return new TicketAccessError(
			TicketAccessError.CODE_UNABLE_TO_DELETE, "Delete failed", error
		);
	}

}
