/*
 * Turns a cached order into an OrderSummary by id. execute looks the id up in the orders cache and
 * passes a hit to OrderSummary.Factory. A miss becomes a PurchaseError with
 * CODE_NO_ORDER_FOUND_WITH_GIVEN_ID and no parent. The nested Factory keeps the cache and the
 * summary factory, so use cases differ only in the id they look up.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import javax.annotation.Nonnull;

public class GetOrderSummaryByIdUseCase implements UseCase<OrderSummary> {
    @Nonnull
    private final OrdersCache ordersCache;
    @Nonnull
    private final OrderSummary.Factory orderSummaryFactory;
    @Nonnull
    private final String orderSummaryId;

    /**
     * Package-private; instances are made through Factory.create with the id to look up.
     */
    GetOrderSummaryByIdUseCase(
            @Nonnull OrdersCache ordersCache,
            @Nonnull OrderSummary.Factory orderSummaryFactory,
            @Nonnull String orderSummaryId) {
        this.ordersCache = ordersCache;
        this.orderSummaryFactory = orderSummaryFactory;
        this.orderSummaryId = orderSummaryId;
    }

    @Nonnull
    @Override
    public JobResult<OrderSummary> execute() {
        // The cache is read each time execute runs, so repeated calls on one instance build each
        // summary from the order as cached at that moment.
        final Order order = ordersCache.getOrderById(orderSummaryId);

        // Uses the same code as GetExternalOrderRequestUseCase uses for a missing order, so
        // callers see one error for both cases.
        if (order == null) {
            final PurchaseError purchaseError = new PurchaseError(
                    PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://sdk-docs.example/wiki/x/JrNsAw) "
                            + "for information about this error.",
                    null
            );
            return new JobResult<>(null, purchaseError);
        } else {
            // A summary is built only for a found order, so this call never passes null to the
            // summary factory.
            final OrderSummary orderSummary = orderSummaryFactory.create(order);
            return new JobResult<>(orderSummary, null);
        }
    }


    /**
     * Keeps the cache and the summary factory shared by every use case it creates, so callers
     * supply only the order summary id.
     */
    public static class Factory {
        @Nonnull
        private final OrdersCache ordersCache;
        @Nonnull
        private final OrderSummary.Factory orderSummaryFactory;

        public Factory(
                @Nonnull OrdersCache ordersCache,
                @Nonnull OrderSummary.Factory orderSummaryFactory) {
            this.ordersCache = ordersCache;
            this.orderSummaryFactory = orderSummaryFactory;
        }

        @Nonnull
        public GetOrderSummaryByIdUseCase create(@Nonnull String orderSummaryId) {
            return new GetOrderSummaryByIdUseCase(ordersCache, orderSummaryFactory, orderSummaryId);
        }
    }
}
