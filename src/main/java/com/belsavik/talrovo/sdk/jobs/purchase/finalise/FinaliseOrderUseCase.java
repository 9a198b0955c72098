/*
 * Finalises the order named by a summary with FinaliseOrderJob and converts the result with
 * FinalisedOrderFactory. A job failure is passed on unchanged. A JSONException while building the
 * public form becomes a PurchaseError with code 900 that wraps a JsonError carrying the
 * exception's message.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Finalises an order with {@link FinaliseOrderJob} and gives the finalised order in its public form.
 */
public class FinaliseOrderUseCase {

    @Nonnull
    private final FinaliseOrderJob finaliseOrderJob;
    @Nonnull
    private final FinalisedOrderFactory finalisedOrderFactory;

    public FinaliseOrderUseCase(
            @Nonnull final FinaliseOrderJob finaliseOrderJob,
            @Nonnull final FinalisedOrderFactory finalisedOrderFactory) {
        this.finaliseOrderJob = finaliseOrderJob;
        this.finalisedOrderFactory = finalisedOrderFactory;
    }

    @Nonnull
    public JobResult<FinalisedOrder> getFinalisedOrder(@Nonnull final OrderSummary orderSummary) {
        // Only the order id is taken from the summary.
        final JobResult<FinalisedOrderInternal> result = finaliseOrderJob.finaliseOrder(orderSummary.getOrderId());
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        // By this point the job has already cached the finalised order, so a JSON failure here
        // still leaves it in the finalised orders cache.
        try {
            return new JobResult<>(finalisedOrderFactory.create(result.getSuccess()), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error.", new JsonError(e.getMessage())));
        }
    }
}
