/*
 * Loads the wallet and converts each of its tickets to TicketDetails in wallet order, returning
 * the list inside a JobResult. The first failure, from either the wallet load or any single
 * conversion, is returned as is and discards everything converted so far. An empty wallet yields
 * an empty list.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Gets all Tickets in the Wallet, converting each into TicketDetails.
 */
public class GetAllTicketDetailsJob {

	private final GetWalletJob getWalletJob;
	private final TicketDetailsFactory ticketDetailsFactory;

	public GetAllTicketDetailsJob(final GetWalletJob getWalletJob,
								  final TicketDetailsFactory ticketDetailsFactory) {

		this.getWalletJob = getWalletJob;
		this.ticketDetailsFactory = ticketDetailsFactory;
	}

	@Nonnull
	public JobResult<List<TicketDetails>> getAllTicketDetails() {
		final JobResult<Wallet> walletResult = getWalletJob.execute();

		if (walletResult.hasFailed()) {
			return new JobResult<>(null, walletResult.getFailure());
		}

		final Wallet wallet = walletResult.getSuccess();
		final List<TicketDetails> tickets = new ArrayList<>();

		for (final Ticket ticket : wallet.getTickets()){

			final JobResult<TicketDetails> ticketDetailsResult = ticketDetailsFactory.convert(ticket);

			// One ticket that fails to convert fails the whole call; it is not skipped.
			if (ticketDetailsResult.hasFailed()) {
				return new JobResult<>(null, ticketDetailsResult.getFailure());
			}

			tickets.add(ticketDetailsResult.getSuccess());
		}

		return new JobResult<>(tickets, null);
	}
}
