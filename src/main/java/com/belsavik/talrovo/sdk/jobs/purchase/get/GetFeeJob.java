/*
 * Looks up the transaction fee for an order. execute turns the order into line-item summaries,
 * builds a fee request from them, and runs the fee client's HTTP job inside execute. It then
 * returns the response's transaction fee as a Price. Any failure of that job becomes a
 * PurchaseError with code 200 and the job's error as parent. The nested Factory holds the client
 * and the two factories, and binds one order to each job.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.LineItemSummary;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Bound to a single order. Each execute call rebuilds the summaries and the request and runs a new
 * HTTP job.
 */
public class GetFeeJob implements Job<Price> {
    @Nonnull
    private final CalculateFeeClient calculateFeeClient;
    @Nonnull
    private final CalculateFeeRequest.Factory calculateFeeRequestFactory;
    @Nonnull
    private final LineItemSummaryListFactory lineItemSummaryListFactory;
    @Nonnull
    private final Order order;

    GetFeeJob(
            @Nonnull CalculateFeeClient calculateFeeClient,
            @Nonnull CalculateFeeRequest.Factory calculateFeeRequestFactory,
            @Nonnull LineItemSummaryListFactory lineItemSummaryListFactory,
            @Nonnull Order order) {
        this.calculateFeeClient = calculateFeeClient;
        this.calculateFeeRequestFactory = calculateFeeRequestFactory;
        this.lineItemSummaryListFactory = lineItemSummaryListFactory;
        this.order = order;
    }

    @Nonnull
    @Override
    public JobResult<Price> execute() {
        // Summaries are built from the order when execute runs, not at construction.
        final List<LineItemSummary> lineItemSummaries = lineItemSummaryListFactory.create(order);
        final CalculateFeeRequest calculateFeeRequest =
                calculateFeeRequestFactory.create(lineItemSummaries);
        final JobResult<CalculateFeeResponse> calculateFeeResponseJobResult =
                calculateFeeClient.getHttpJob(calculateFeeRequest).execute();

        if (calculateFeeResponseJobResult.hasFailed()) {
            // Every failure of the fee call, whatever its kind, is reported with code 200 and
            // "Underlying network error.", with the original error kept as parent.
            return notifyError(
                    200,
                    "Underlying network error.",
                    calculateFeeResponseJobResult.getFailure());
        }

        final CalculateFeeResponse calculateFeeResponse = calculateFeeResponseJobResult.getSuccess();

        // Only the transaction fee is read from the response.
        return new JobResult<>(calculateFeeResponse.getTransactionFee(), null);
    }

    @Nonnull
    private JobResult<Price> notifyError(Integer error, String message, com.belsavik.talrovo.sdk.error.Error parentError) {
        final PurchaseError purchaseError = new PurchaseError(error, message, parentError);
        return new JobResult<>(null, purchaseError);
    }

    /**
     * Holds the shared dependencies, so callers supply only the order to create.
     */
    public static class Factory {
        @Nonnull
        private final CalculateFeeClient calculateFeeClient;
        @Nonnull
        private final CalculateFeeRequest.Factory calculateFeeRequestFactory;
        @Nonnull
        private final LineItemSummaryListFactory lineItemSummaryListFactory;

        public Factory(
                @Nonnull CalculateFeeClient calculateFeeClient,
                @Nonnull CalculateFeeRequest.Factory calculateFeeRequestFactory,
                @Nonnull LineItemSummaryListFactory lineItemSummaryListFactory) {
            this.calculateFeeClient = calculateFeeClient;
            this.calculateFeeRequestFactory = calculateFeeRequestFactory;
            this.lineItemSummaryListFactory = lineItemSummaryListFactory;
        }

        @Nonnull
        public GetFeeJob create(@Nonnull Order order) {
            return new GetFeeJob(
                    calculateFeeClient,
                    calculateFeeRequestFactory,
                    lineItemSummaryListFactory,
                    order);
        }
    }
}
