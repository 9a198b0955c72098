/*
 * Builds a refund preview from a single ticket id. It loads the ticket, uses its group id to fetch
 * refund details from the server, and converts them with RefundPreviewFactory. Each step stops at
 * the first failure and returns it as the result's failure.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.error.ticket.RefundError;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import javax.annotation.Nonnull;

public class RefundPreviewUseCase {
	@Nonnull
	private final GetRefundDetailsJob getRefundDetailsJob;
	@Nonnull
	private final GetTicketJob getTicketJob;
	@Nonnull
	private final RefundPreviewFactory refundPreviewFactory;

	public RefundPreviewUseCase(
			@Nonnull final GetRefundDetailsJob getRefundDetailsJob,
			@Nonnull final GetTicketJob getTicketJob,
			@Nonnull final RefundPreviewFactory refundPreviewFactory) {
		this.getRefundDetailsJob = getRefundDetailsJob;
		this.getTicketJob = getTicketJob;
		this.refundPreviewFactory = refundPreviewFactory;
	}

	/**
	 * Provides a preview of the refund.
	 *
	 * @param ticketId the ticket ID (of the ticket being refund)
	 * @return returns a {@link com.belsavik.talrovo.sdk.jobs.JobResult}. In case of successful
	 * preview generation returns the refund preview
	 */
	@Nonnull
	public JobResult<RefundPreview> getRefundPreview(@Nonnull final String ticketId) {
		// A failed lookup is wrapped in a RefundError with CODE_NO_TICKET_FOUND, keeping the
		// lookup's own error inside it.
		final JobResult<Ticket> getTicketJobResult = getTicketJob.execute(ticketId);

		if (getTicketJobResult.hasFailed()) {
			final RefundError refundError = new RefundError(
					RefundError.CODE_NO_TICKET_FOUND,
					"No ticket found",
					getTicketJobResult.getFailure());
			return new JobResult<>(null, refundError);
		}

		final Ticket ticket = getTicketJobResult.getSuccess();
		final String groupId = ticket.getGroupId();

		// Details are requested by the ticket's group id, so the preview covers every ticket in
		// that group, not just this one.
		final JobResult<RefundDetails> getRefundDetailsResult = getRefundDetailsJob.getRefundDetails(groupId);

		if (getRefundDetailsResult.hasFailed()) {
			// The details failure is passed on unchanged, since GetRefundDetailsJob already
			// returns every failure as a RefundError.
			return new JobResult<>(null, getRefundDetailsResult.getFailure());
		}

		final RefundDetails refundDetails = getRefundDetailsResult.getSuccess();
		final RefundPreview refundPreview = refundPreviewFactory.create(refundDetails);
		return new JobResult<>(refundPreview, null);
	}
}
