/*
 * Removes a quantity of one product from a cached order by running an UpdateOrderJob with the
 * quantity negated, then returns a summary of the new order. The flow matches adding a product:
 * reject a negative quantity, lock the OrdersCache, look up the order and the product among its
 * available products, run the job and write its Order back. The OrderSummary is built after the
 * lock is released. Failures come back as JobResult failures, and errors from the job outside the
 * "purchase" domain are wrapped with code 900. The nested Factory takes its collaborators in a
 * different order from the add use case's Factory.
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
 * Built only through the nested Factory, as the constructor is package-private.
 */
public class RemoveProductFromOrderUseCase implements UseCase<OrderSummary> {

    @Nonnull
    private final OrdersCache ordersCache;

    @Nonnull
    private final UpdateOrderJob.Factory updateOrderJobFactory;

    @Nonnull
    private final OrderSummary.Factory orderSummaryFactory;

    @Nonnull
    private final Integer productId;

    @Nonnull
    private final String orderId;

    /**
     * Amount to take away as a non-negative count; execute negates it before handing it to the
     * job.
     */
    @Nonnull
    private final Integer quantity;

    RemoveProductFromOrderUseCase(@Nonnull final OrdersCache ordersCache,
                                         @Nonnull final UpdateOrderJob.Factory updateOrderJobFactory,
                                         @Nonnull final OrderSummary.Factory orderSummaryFactory,
                                         @Nonnull final Integer productId,
                                         @Nonnull final String orderId,
                                         @Nonnull final Integer quantity) {
        this.ordersCache = ordersCache;
        this.updateOrderJobFactory = updateOrderJobFactory;
        this.orderSummaryFactory = orderSummaryFactory;

        this.productId = productId;
        this.orderId = orderId;
        this.quantity = quantity;
    }

    @Nonnull
    @Override
    public JobResult<OrderSummary> execute() {

        // The check runs before negation, so callers pass a positive amount to remove and the job
        // receives zero or a negative change.
        if (quantity < 0) {
            return notifyError(PurchaseError.CODE_QUANTITY_CANNOT_BE_NEGATIVE,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
        }

        final JobResult<Order> updatedOrderResult;
        // This is the same monitor the add use case locks on, so adds and removes on orders in
        // this cache are serialized against each other.
        synchronized (ordersCache) {
            final Order order = ordersCache.getOrderById(orderId);
            if (order == null) {
                return notifyError(PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID,
                        "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
            }

            // A product id that is not among the order's available products fails with
            // CODE_NO_PRODUCT_FOUND_WITH_GIVEN_ID.
            final Product product = order.getAvailableProducts().get(productId);
            if (product == null) {
                return notifyError(PurchaseError.CODE_NO_PRODUCT_FOUND_WITH_GIVEN_ID,
                        "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
            }

            // Removing is an update with the negated quantity
            final UpdateOrderJob updateOrderJob = updateOrderJobFactory.create(order, product, -quantity);
            // Example: with 3 selected and 5 to remove, the job gets -5 and computes max(3 + -5,
            // 0) = 0, so the product leaves the selection instead of going negative. Its limit
            // check sees -5 + 3 = -2, which stays within any maximum of zero or more.
            updatedOrderResult =  updateOrderJob.execute();
            if (updatedOrderResult.hasFailed()) {
                return notifyError(updatedOrderResult.getFailure());
            }
            // Only a successful result reaches this line, so the cache is only ever written with
            // an updated order.
            ordersCache.addOrder(updatedOrderResult.getSuccess());
        }

        // updatedOrderResult was assigned inside the lock; its success value is read again here to
        // build the summary after the lock is released.
        return new JobResult<>(orderSummaryFactory.create(updatedOrderResult.getSuccess()), null);
    }

    @Nonnull
    private JobResult<OrderSummary> notifyError(final Integer code, final String message) {
        final PurchaseError purchaseError = new PurchaseError(code, message, null);
        return new JobResult<>(null, purchaseError);
    }

    @Nonnull
    private JobResult<OrderSummary> notifyError(final Error error) {
        // Errors whose domain is "purchase" are returned unchanged; any other is wrapped as the
        // cause of a PurchaseError with code 900.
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
     * Holds the shared cache and factories; each create call fixes only the product id, order id
     * and quantity.
     */
    public static class Factory {
        @Nonnull
        private final OrdersCache ordersCache;

        @Nonnull
        private final UpdateOrderJob.Factory updateOrderJobFactory;

        @Nonnull
        private final OrderSummary.Factory orderSummaryFactory;

        public Factory(@Nonnull final OrdersCache ordersCache,
                       @Nonnull final UpdateOrderJob.Factory updateOrderJobFactory,
                       @Nonnull final OrderSummary.Factory orderSummaryFactory) {
            this.ordersCache = ordersCache;
            this.updateOrderJobFactory = updateOrderJobFactory;
            this.orderSummaryFactory = orderSummaryFactory;
        }

        @Nonnull
        public RemoveProductFromOrderUseCase create(@Nonnull final ProductSummary productSummary,
                                                    @Nonnull final String orderId,
                                                    @Nonnull final Integer quantity) {
            return new RemoveProductFromOrderUseCase(ordersCache, updateOrderJobFactory,
                    orderSummaryFactory, productSummary.getProductId(), orderId, quantity);
        }
    }

}
