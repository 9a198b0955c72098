/*
 * Turns the server's RefundDetails into a RefundPreview. Prices and purchase fields are copied,
 * and ticket ids across all groups are split in order into refundable and non-refundable lists.
 * Adjustments from the top level and from every group are merged into one list. The factory holds
 * no state, so one instance can build many previews.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundGroup;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundTicket;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class RefundPreviewFactory {

	@Nonnull
	public RefundPreview create(@Nonnull final RefundDetails refundDetails) {
		final Price purchasePrice = refundDetails.getPurchasePrice();
		final Price refundAmount = refundDetails.getRefundAmount();
		final String groupId = getGroupId(refundDetails);
		final List<RefundAdjustment> adjustments = getRefundAdjustments(refundDetails);
		final List<String> refundableTicketsIds = new ArrayList<>();
		final List<String> nonRefundableTicketsIds = new ArrayList<>();

		// A null group list is treated as empty, which gives empty id lists. Each ticket lands in
		// exactly one list according to getRefundable, in group then ticket order.
		for (final RefundGroup refundGroup : CollectionUtils.emptyIfNull(refundDetails.getRefundGroups())) {
			for (final RefundTicket refundTicket : refundGroup.getTickets()) {
				if (refundTicket.getRefundable()) {
					refundableTicketsIds.add(refundTicket.getId());
				} else {
					nonRefundableTicketsIds.add(refundTicket.getId());
				}
			}
		}

		final String purchaseId = refundDetails.getPurchaseId();
		final String purchaseChannel = refundDetails.getPurchaseChannel();
		final String purchasePartner = refundDetails.getPurchasePartner();

		return new RefundPreview(
				groupId,
				purchasePrice,
				refundAmount,
				adjustments,
				refundableTicketsIds,
				nonRefundableTicketsIds,
				purchaseId,
				purchaseChannel,
				purchasePartner
		);
	}

	@Nonnull
	private String getGroupId(@Nonnull final RefundDetails refundDetails) {
		return CollectionUtils.isNullOrEmpty(refundDetails.getRefundGroups()) ? "" : refundDetails.getRefundGroups().get(0).getGroupId();
	}

	@Nonnull
	private List<RefundAdjustment> getRefundAdjustments(@Nonnull final RefundDetails refundDetails) {
		final List<RefundAdjustment> topLevelAdjustments = CollectionUtils.emptyIfNull(refundDetails.getAdjustments());
		final List<RefundGroup> refundGroups = CollectionUtils.emptyIfNull(refundDetails.getRefundGroups());
		final List<RefundAdjustment> allAdjustments = new ArrayList<>(topLevelAdjustments);

		for (final RefundGroup refundGroup : refundGroups) {
			allAdjustments.addAll(CollectionUtils.emptyIfNull(refundGroup.getAdjustments()));
		}

		return allAdjustments;
	}
}
