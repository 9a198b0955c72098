/*
 * Fetches a finalised order by id from the finalised-orders cache and wraps it in a JobResult. A
 * cache miss becomes a PurchaseError with CODE_NO_FINALISED_ORDER_FOUND and no parent, so callers
 * can tell a miss from a hit with hasFailed alone.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

import javax.annotation.Nonnull;

/**
 * Unlike the use cases beside it, this does not implement UseCase and takes the id on each call,
 * so one instance serves any number of lookups.
 */
public class GetFinalisedOrderByIdUseCase {

    @Nonnull private final FinalisedOrdersCache finalisedOrdersCache;

    public GetFinalisedOrderByIdUseCase(@Nonnull FinalisedOrdersCache finalisedOrdersCache) {
        this.finalisedOrdersCache = finalisedOrdersCache;
    }

    @Nonnull
    public JobResult<FinalisedOrderInternal> getFinalisedOrderById(
            @Nonnull String finalisedOrderId) {
        FinalisedOrderInternal order =
                finalisedOrdersCache.getFinalisedOrderById(finalisedOrderId);
        if (order == null) {
            PurchaseError error =
                    new PurchaseError(
                            PurchaseError.CODE_NO_FINALISED_ORDER_FOUND,
                            "No finalised order found with given ID",
                            null);
            return new JobResult<>(null, error);
        } else {
            return new JobResult<>(order, null);
        }
    }
}
