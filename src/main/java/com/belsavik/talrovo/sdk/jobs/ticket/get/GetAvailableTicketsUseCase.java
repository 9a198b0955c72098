/*
 * Produces the ticket summaries for available tickets. It loads the wallet, filters and orders its
 * tickets with a function built from this instance's sort strategy, then turns the result into
 * TicketSummary objects. A failure from loading the wallet or from building summaries is wrapped
 * in a WalletError with code 900 and the original error as cause. Instances come only from the
 * nested Factory, which turns an AvailableTicketsSortOrder into the Strategy the use case keeps
 * for its lifetime.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.wallet.WalletError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterAvailableTicketsFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.AvailableTicketsPrimaryStrategyFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.Strategy;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.List;

import javax.annotation.Nonnull;

public class GetAvailableTicketsUseCase implements UseCase<List<TicketSummary>> {

	@Nonnull
	private final GetWalletJob getWalletJob;

	@Nonnull
	private final FilterAvailableTicketsFunction.Factory filterAvailableTicketsFunctionFactory;

	@Nonnull
	private final GetTicketSummaryListJob getTicketSummaryListJob;

	/**
	 * Fixed at construction, so every execute call on this instance orders tickets the same way.
	 */
	@Nonnull
	private final Strategy availableTicketsSortStrategy;

	/**
	 * Private, so callers must go through Factory, which resolves the strategy from a sort order.
	 */
	private GetAvailableTicketsUseCase(
		@Nonnull final GetWalletJob getWalletJob,
		@Nonnull final FilterAvailableTicketsFunction.Factory filterAvailableTicketsFunctionFactory,
		@Nonnull final GetTicketSummaryListJob getTicketSummaryListJob,
		@Nonnull final Strategy availableTicketsSortStrategy) {
			this.getWalletJob = getWalletJob;
			this.filterAvailableTicketsFunctionFactory = filterAvailableTicketsFunctionFactory;
			this.getTicketSummaryListJob = getTicketSummaryListJob;
			this.availableTicketsSortStrategy = availableTicketsSortStrategy;
	}

	@Override
	@Nonnull
	public JobResult<List<TicketSummary>> execute() {
		final JobResult<Wallet> walletJobResult = getWalletJob.execute();
		if (walletJobResult.hasFailed()) {
			return notifyError(walletJobResult.getFailure());
		}
		final Wallet wallet = walletJobResult.getSuccess();
		final List<Ticket> tickets = wallet.getTickets();
		// A fresh filter function is created on each execute from the stored strategy.
		final FilterAvailableTicketsFunction filterAvailableTicketsFunction = this.filterAvailableTicketsFunctionFactory.create(availableTicketsSortStrategy);
		final List<Ticket> sortedFilteredTickets = filterAvailableTicketsFunction.apply(tickets);
		final JobResult<List<TicketSummary>> getTicketSummaryListJobResult = this.getTicketSummaryListJob.execute(sortedFilteredTickets);
		if (getTicketSummaryListJobResult.hasFailed()) {
			return notifyError(getTicketSummaryListJobResult.getFailure());
		}
		// Wraps the summary list in a new JobResult rather than returning the job's own result
		// object.
		return new JobResult<>(getTicketSummaryListJobResult.getSuccess(), null);
	}

	/**
	 * Failures here become a WalletError with code 900, and the failing job's error is kept as the
	 * cause.
	 */
	private JobResult<List<TicketSummary>> notifyError(@Nonnull final Error cause) {
		final WalletError walletError = new WalletError(
			900,
			"Unexpected error.",
			cause
		);
		return new JobResult<>(null, walletError);
	}

	/**
	 * Holds the shared dependencies so that a use case can be made per sort order; create may be
	 * called repeatedly with different orders.
	 */
	public static class Factory {

		@Nonnull
		private final GetWalletJob getWalletJob;

		@Nonnull
		private final FilterAvailableTicketsFunction.Factory filterAvailableTicketsFunctionFactory;

		@Nonnull
		private final GetTicketSummaryListJob getTicketSummaryListJob;

		@Nonnull
		private final AvailableTicketsPrimaryStrategyFactory availableTicketsPrimaryStrategyFactory;

		public Factory(
			@Nonnull final GetWalletJob getWalletJob,
			@Nonnull final FilterAvailableTicketsFunction.Factory filterAvailableTicketsFunctionFactory,
			@Nonnull final GetTicketSummaryListJob getTicketSummaryListJob,
			@Nonnull final AvailableTicketsPrimaryStrategyFactory availableTicketsPrimaryStrategyFactory) {
			this.getWalletJob = getWalletJob;
			this.filterAvailableTicketsFunctionFactory = filterAvailableTicketsFunctionFactory;
			this.getTicketSummaryListJob = getTicketSummaryListJob;
			this.availableTicketsPrimaryStrategyFactory = availableTicketsPrimaryStrategyFactory;
		}

		@Nonnull
		public GetAvailableTicketsUseCase create(
			@Nonnull final AvailableTicketsSortOrder availableTicketsSortOrder) {
			// The primary strategy factory maps the requested sort order to the Strategy the new
			// instance keeps.
			return new GetAvailableTicketsUseCase(
				this.getWalletJob,
				this.filterAvailableTicketsFunctionFactory,
				this.getTicketSummaryListJob,
				this.availableTicketsPrimaryStrategyFactory.create(availableTicketsSortOrder));
		}
	}
}
