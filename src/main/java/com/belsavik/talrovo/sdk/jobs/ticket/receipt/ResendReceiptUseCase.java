/*
 * Asks the broker client to resend a ticket's receipt and reports only success or a mapped
 * failure, with no payload. A Factory holds the shared client and binds one ticket id per use
 * case. execute then builds the request, runs the client's HTTP job and translates any failure.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.receipt;

import com.belsavik.talrovo.sdk.api.broker.ticket.receipt.ResendReceiptClient;
import com.belsavik.talrovo.sdk.internal.models.ticket.ResendReceiptRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;

import javax.annotation.Nonnull;

public class ResendReceiptUseCase implements UseCase<Void> {
	private final ResendReceiptClient resendReceiptClient;
	private final String ticketId;

	/**
	 * Package-private, so callers outside the package get instances through Factory.create.
	 */
	ResendReceiptUseCase(
			final String ticketId,
			final ResendReceiptClient resendReceiptClient
	) {
		this.ticketId = ticketId;
		this.resendReceiptClient = resendReceiptClient;
	}

	@Nonnull
	@Override
	public JobResult<Void> execute() {
		final ResendReceiptRequest request = new ResendReceiptRequest();
		request.setTicketId(ticketId);
		JobResult<?> result = resendReceiptClient.getHttpJob(request).execute();

		// The HTTP result's payload is ignored. Only its failure goes to a mapper keyed
		// "ticket.resend.receipt", and success is a result whose success and failure are both
		// null.
		if (result.hasFailed()) {
			final BrokerHttpErrorMapper errorMapper = new BrokerHttpErrorMapper.Builder("ticket.resend.receipt").build();
			return new JobResult<>(null, errorMapper.mapError(result.getFailure()));
		}

		return new JobResult<>(null, null);
	}

	/**
	 * Creates ResendReceiptUseCase instances.
	 */
	public static class Factory {
		private final ResendReceiptClient resendReceiptClient;

		public Factory(final ResendReceiptClient resendReceiptClient) {
			this.resendReceiptClient = resendReceiptClient;
		}

		public ResendReceiptUseCase create(final String ticketId) {
			return new ResendReceiptUseCase(ticketId, resendReceiptClient);
		}
	}
}
