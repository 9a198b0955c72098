/*
 * Fetches an internal finalised order by id through the get package's use case of the same simple
 * name, then converts it with FinalisedOrderFactory. A failed lookup is passed on unchanged. A
 * JSONException becomes a PurchaseError with code 900 that wraps a JsonError, handled the same way
 * as in FinaliseOrderUseCase.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Gets, in its public form, the finalised order that the get package's GetFinalisedOrderByIdUseCase finds in the
 * finalised orders cache.
 */
public class GetFinalisedOrderByIdUseCase {

    /**
     * Written with its full package name because it shares this class's simple name.
     */
    @Nonnull
    private final com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdUseCase
            getFinalisedOrderInternalByIdUseCase;
    @Nonnull
    private final FinalisedOrderFactory finalisedOrderFactory;

    public GetFinalisedOrderByIdUseCase(
            @Nonnull final com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdUseCase
                    getFinalisedOrderInternalByIdUseCase,
            @Nonnull final FinalisedOrderFactory finalisedOrderFactory) {
        this.getFinalisedOrderInternalByIdUseCase = getFinalisedOrderInternalByIdUseCase;
        this.finalisedOrderFactory = finalisedOrderFactory;
    }

    /**
     * The conversion runs on every lookup, so the Google Pay request strings are rebuilt each time
     * from the cached internal order.
     */
    @Nonnull
    public JobResult<FinalisedOrder> getFinalisedOrderById(@Nonnull final String finalisedOrderId) {
        final JobResult<FinalisedOrderInternal> result =
                getFinalisedOrderInternalByIdUseCase.getFinalisedOrderById(finalisedOrderId);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        try {
            // Uses the same factory as finalising, so an order read back by id has the same public
            // shape as the one returned when it was finalised.
            return new JobResult<>(finalisedOrderFactory.create(result.getSuccess()), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error.", new JsonError(e.getMessage())));
        }
    }
}
