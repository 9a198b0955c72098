/*
 * Adds a quantity of one product to a cached order and returns a summary of the updated order.
 * execute rejects a negative quantity first. While holding the OrdersCache monitor, it looks up
 * the order by id, finds the product among that order's available products, and lets an
 * UpdateOrderJob do the quantity arithmetic and limit check. It then writes the resulting Order
 * back into the cache. The summary is built after the lock is released, and every failure comes
 * back as a JobResult carrying an error instead of an exception.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import javax.annotation.Nonnull;

/**
 * Each instance is bound to one product id, order id and quantity, and is built through the nested
 * Factory because the constructor is package-private.
 */
public class AddProductToOrderUseCase implements UseCase<OrderSummary> {

    @Nonnull
    private final OrderSummary.Factory orderSummaryFactory;

    @Nonnull
    private final UpdateOrderJob.Factory updateOrderJobFactory;

    @Nonnull
    private final OrdersCache ordersCache;

    /**
     * Key into the order's available-products map, taken from a ProductSummary by the Factory.
     */
    @Nonnull
    private final Integer productId;

    @Nonnull
    private final String orderId;

    @Nonnull
    private final Integer quantity;

    AddProductToOrderUseCase(@Nonnull final OrderSummary.Factory orderSummaryFactory,
                             @Nonnull final UpdateOrderJob.Factory updateOrderJobFactory,
                             @Nonnull final OrdersCache ordersCache,
                             @Nonnull final Integer productId,
                             @Nonnull final String orderId,
                             @Nonnull final Integer quantity) {
        this.orderSummaryFactory = orderSummaryFactory;
        this.updateOrderJobFactory = updateOrderJobFactory;
        this.ordersCache = ordersCache;

        this.productId = productId;
        this.orderId = orderId;
        this.quantity = quantity;
    }

    @Nonnull
    @Override
    public JobResult<OrderSummary> execute() {

        // Zero passes this check; with zero the job leaves an absent product unselected and an
        // existing quantity unchanged.
        if (quantity < 0) {
            return notifyError(PurchaseError.CODE_QUANTITY_CANNOT_BE_NEGATIVE,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
        }

        final Order order;
        // The cache is locked so that reading the current order, updating it and writing it back
        // happen as one step. Two concurrent changes to the same order would otherwise both start
        // from the same snapshot, and one result would overwrite the other.
        synchronized (ordersCache) {
            final Order currentOrder = ordersCache.getOrderById(orderId);
            if (currentOrder == null) {
                return notifyError(PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID,
                        "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
            }

            // Only products listed as available on this order can be added; an unknown id yields
            // CODE_NO_PRODUCT_FOUND_WITH_GIVEN_ID.
            final Product product = currentOrder.getAvailableProducts().get(productId);
            if (product == null) {
                return notifyError(PurchaseError.CODE_NO_PRODUCT_FOUND_WITH_GIVEN_ID,
                        "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
            }

            final UpdateOrderJob updateOrderJob = updateOrderJobFactory.create(
                    currentOrder, product, quantity);
            // The job builds a new Order from a copy of the selection rather than changing
            // currentOrder, so a failure here leaves the cached order as it was.
            final JobResult<Order> updateOrderJobResult = updateOrderJob.execute();

            if (updateOrderJobResult.hasFailed()) {
                // The job's failure goes through the Error overload, which returns errors whose
                // domain is "purchase" unchanged.
                return notifyError(updateOrderJobResult.getFailure());
            }

            order = updateOrderJobResult.getSuccess();
            // The write-back happens inside the lock, so no other holder of the monitor can read
            // the old order between the update and the store.
            ordersCache.addOrder(order);
        }

        // Built outside the synchronized block because it only reads the local order.
        final OrderSummary orderSummary = orderSummaryFactory.create(order);
        return new JobResult<>(orderSummary, null);
    }

    @Nonnull
    private JobResult<OrderSummary> notifyError(final Integer code, final String message) {
        final PurchaseError purchaseError = new PurchaseError(code, message, null);
        return new JobResult<>(null, purchaseError);
    }

    /**
     * Errors from any other domain become the cause of a PurchaseError with code 900 and message
     * "Unexpected error.", so the original is kept for the caller.
     */
    @Nonnull
    private JobResult<OrderSummary> notifyError(final Error error) {
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }

        return notifyError(900, "Unexpected error.", error);
    }

    @Nonnull
    private JobResult<OrderSummary> notifyError(final Integer code, final String message,
            final Error error) {
        final PurchaseError purchaseError = new PurchaseError(code, message, error);
        return new JobResult<>(null, purchaseError);
    }



    /**
     * Holds the collaborators shared by every use case it creates; only the product, order id and
     * quantity vary per call.
     */
    public static class Factory {

        @Nonnull
        private final OrderSummary.Factory orderSummaryFactory;

        @Nonnull
        private final UpdateOrderJob.Factory updateOrderJobFactory;

        @Nonnull
        private final OrdersCache ordersCache;

        public Factory(@Nonnull final OrderSummary.Factory orderSummaryFactory,
                       @Nonnull final UpdateOrderJob.Factory updateOrderJobFactory,
                       @Nonnull final OrdersCache ordersCache) {
            this.orderSummaryFactory = orderSummaryFactory;
            this.updateOrderJobFactory = updateOrderJobFactory;
            this.ordersCache = ordersCache;
        }

        @Nonnull
        public AddProductToOrderUseCase create(final ProductSummary productSummary,
                                               final String orderId, final Integer quantity) {
            // Only the product id is taken from the summary; execute looks the Product up again in
            // the order's own available products.
            return new AddProductToOrderUseCase(orderSummaryFactory, updateOrderJobFactory,
                    ordersCache, productSummary.getProductId(), orderId, quantity);
        }
    }

}
