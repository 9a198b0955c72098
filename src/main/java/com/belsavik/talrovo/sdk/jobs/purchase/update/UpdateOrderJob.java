/*
 * Computes a new Order in which one product's selected quantity is changed by a signed amount,
 * leaving the input Order untouched. execute first rejects the change if the resulting quantity
 * would exceed the product's maximum. It then copies the order's selected-products map, applies
 * the amount, and rebuilds an Order with every other field carried over. A positive amount adds to
 * or creates the entry, a negative one reduces it, and a result of zero or less drops the entry.
 * The job never touches the cache; callers store the returned order themselves.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class UpdateOrderJob {

    @Nonnull
    private final Order order;

    @Nonnull
    private final Product product;

    /**
     * Signed change: positive to add, negative to remove.
     */
    @Nonnull
    private final Integer quantity;

    /**
     * Package-private; instances come from the nested Factory.
     */
    UpdateOrderJob(@Nonnull final Order order, @Nonnull final Product product,
                   @Nonnull final Integer quantity) {
        this.order = order;
        this.product = product;
        this.quantity = quantity;
    }

    @Nonnull
    public JobResult<Order> execute() {

        // The limit check uses the selection before the change. Example: with max 4 and 3
        // selected, a quantity of 2 gives 4 < 5 and fails with CODE_EXCEEDS_MAX_PURCHASE_LIMIT,
        // while a quantity of 1 gives 4 < 4, which is false, so it proceeds.
        if (isQuantityAskedExceedsMaximumQuantity()) {
            final PurchaseError purchaseError = new PurchaseError(PurchaseError.CODE_EXCEEDS_MAX_PURCHASE_LIMIT,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.",
                    null);

            return new JobResult<>(null, purchaseError);
        }

        final int productId = product.getId();

        // Copying into a LinkedHashMap keeps the source order's map unchanged and preserves the
        // source's iteration order in the copy.
        final Map<Integer, Integer> selectedProducts = new LinkedHashMap<>(
                order.getSelectedProducts());

        // A quantity dropping to zero or below removes the product from the selection
        if (selectedProducts.containsKey(productId)) {
            final int currentQuantity = selectedProducts.get(productId);
            // Clamping at zero means removing more than is selected empties the entry rather than
            // leaving a negative count. Example: 2 selected and a quantity of -5 gives max(-3, 0)
            // = 0, so the entry is removed.
            final int newQuantity = Math.max(currentQuantity + quantity, 0);
            if (newQuantity > 0) {
                selectedProducts.put(productId, newQuantity);
            } else {
                selectedProducts.remove(productId);
            }
        } else if (quantity > 0) {
            // An unselected product is added only for a positive amount; zero or a negative amount
            // on an absent entry leaves the selection unchanged.
            selectedProducts.put(productId, quantity);
        }

        // Only selectedProducts differs from the source order; every other field is passed
        // through.
        final Order updatedOrder = new Order.Builder()
                .setAvailableProducts(order.getAvailableProducts())
                .setOrderId(order.getOrderId())
                .setMultiLegJourneyId(order.getMultiLegJourneyId())
                .setPreviousTransferAgencyId(order.getPreviousTransferAgencyId())
                .setNextTransferAgencyId(order.getNextTransferAgencyId())
                .setSelectedProducts(selectedProducts)
                .setSelectionKeys(order.getSelectionKeys())
                .setStartTimeStamp(order.getStartTimestamp())
                .setOriginStation(order.getOriginStation())
                .setDestinationStation(order.getDestinationStation())
                .build();

        return new JobResult<>(updatedOrder, null);
    }

    /**
     * A product with no current selection counts as 0 selected.
     */
    private boolean isQuantityAskedExceedsMaximumQuantity() {
        final int productId = product.getId();
        final int maxQuantity = product.getMaxQuantity();

        final Map<Integer, Integer> currentSelectedProducts = order.getSelectedProducts();
        final int currentSelectedQuantity =
                currentSelectedProducts.containsKey(productId)
                        ? currentSelectedProducts.get(productId)
                        : 0;

        // A negative quantity lowers the sum, so a removal passes unless the selection left after
        // it would still be above the maximum.
        return maxQuantity < (quantity + currentSelectedQuantity);
    }

    public static class Factory {

        @Nonnull
        public UpdateOrderJob create(@Nonnull final Order order, @Nonnull final Product product,
                                     @Nonnull final Integer quantity) {
            return new UpdateOrderJob(order, product, quantity);
        }

    }

}
